package com.obnotec.comaxphone.api;

import com.obnotec.comaxphone.api.interfaces.TopTenServiceApi;
import com.obnotec.comaxphone.api.requests.ServerChooser;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit TopTenServiceApi on the app's base URL. The service is built again when
 * ServerChooser.getUrl() has changed since the last build.
 */
public class TopTanServiceFactory {

    private static TopTanServiceFactory instance;

    private String baseUrl;
    private TopTenServiceApi service;

    public static synchronized TopTanServiceFactory getInstance() {
        if (instance == null) {
            instance = new TopTanServiceFactory();
        }
        return instance;
    }

    public synchronized TopTenServiceApi getRetrofit() {
        String url = ServerChooser.getUrl();
        if (service == null || !url.equals(baseUrl)) {
            baseUrl = url;
            service = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(TopTenServiceApi.class);
        }
        return service;
    }
}
