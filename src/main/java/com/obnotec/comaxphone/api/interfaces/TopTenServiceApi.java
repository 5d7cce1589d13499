/*
 * Retrofit declaration of three POST calls to two procurement recommendation pages, each returning
 * a SalesRecommendationResponse. Every argument travels in the URL query string under the exact
 * name in its @Query annotation, so renaming a Java parameter has no effect on the request, while
 * changing an annotation string does. Retrofit omits a query parameter whose value is null, and it
 * writes the parameters in the order they are declared.
 */
package com.obnotec.comaxphone.api.interfaces;

import com.obnotec.comaxphone.api.model.SalesRecommendationResponse;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TopTenServiceApi {

  /**
   * Targets the Recommendation_by_Selling_Idx page and, unlike the other two, sends no
   * SwNoMlayMumlaz, wDep, SKod, SNm or SwDelCmtHzm.
   */
  @POST("Procurement/Recommendation_by_Selling_Idx.aspx")
  Call<SalesRecommendationResponse> getSaleRecommendation_s(
          @Query("cmd") String cmd,
          @Query("Lk") String lk,
          @Query("SwSQL") String swSQL,
          @Query("Company") String company,
          @Query("UserC") String userC,
          @Query("wSpk") String wSpk,
          @Query("Prt_Store") String prtStore,
          @Query("NewSort") String newSort,
          @Query("Week2No2") String week2No2,
          @Query("ItratDaysSpkDate2") String itratDaysSpkDate2,
          @Query("IsSortDesc") String isSortDesc
  );

  /**
   * Uses the same page as getSaleRecommendation_express but sends Version and no wPrt.
   */
  @POST("Procurement/Recommendation_by_Selling.aspx")
  Call<SalesRecommendationResponse> getSaleRecommendation(
          @Query("cmd") String cmd,
          @Query("Lk") String lk,
          @Query("SwSQL") String swSQL,
          @Query("Company") String company,
          @Query("UserC") String userC,
          @Query("wSpk") String wSpk,
          @Query("SwNoMlayMumlaz") String swNoMlayMumlaz,
          @Query("Prt_Store") String prtStore,
          @Query("NewSort") String newSort,
          @Query("Week2No2") String week2No2,
          @Query("ItratDaysSpkDate2") String itratDaysSpkDate2,
          @Query("IsSortDesc") String isSortDesc,
          @Query("wDep") String wDep,
          @Query("SKod") String sKod,
          @Query("SNm") String sNm,
          @Query("SwDelCmtHzm") String swDelCmtHzm,
          @Query("Version") String version
  );

  /**
   * Differs from getSaleRecommendation only by sending wPrt after wSpk and by omitting Version;
   * the remaining query names and their order match.
   */
  @POST("Procurement/Recommendation_by_Selling.aspx")
  Call<SalesRecommendationResponse> getSaleRecommendation_express(
          @Query("cmd") String cmd,
          @Query("Lk") String lk,
          @Query("SwSQL") String swSQL,
          @Query("Company") String company,
          @Query("UserC") String userC,
          @Query("wSpk") String wSpk,
          @Query("wPrt") String wPrt,
          @Query("SwNoMlayMumlaz") String swNoMlayMumlaz,
          @Query("Prt_Store") String prtStore,
          @Query("NewSort") String newSort,
          @Query("Week2No2") String week2No2,
          @Query("ItratDaysSpkDate2") String itratDaysSpkDate2,
          @Query("IsSortDesc") String isSortDesc,
          @Query("wDep") String wDep,
          @Query("SKod") String sKod,
          @Query("SNm") String sNm,
          @Query("SwDelCmtHzm") String swDelCmtHzm
  );
}
