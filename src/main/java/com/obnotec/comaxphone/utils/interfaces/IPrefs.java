package com.obnotec.comaxphone.utils.interfaces;

import com.obnotec.comaxphone.ui.util.HistoryStatistics;

/**
 * Login, network and UI state kept as preferences, separate from ICache.
 */
public interface IPrefs {

    //get company username cache
    String getLoginCompany();
    String getLoginLogin();

    /**
     * Argument order is company, login, userC; all three are Strings, so a swapped call still
     * compiles.
     */
    void saveLoginData(String company, String login, String userC);

    boolean isLoginEqualToLastLogin(String login);

    boolean isCompanyEqualToLastCompany(String company);

    boolean isPasswordEqualToLastPassword(String pass);

    void saveLoginDataForOfflineLast(String company, String login, String password);

    //network cache
    boolean getConnectionState();

    void saveConnectionState(boolean state);

    boolean isWaitingForNetworkToSync();

    void setWaitingForNetworkToSync(boolean waitingForNetworkToSync);


    void saveHistoryStatistics(HistoryStatistics statistics);

    HistoryStatistics getHistoryStatistics();

    String getPreviousUser();

    void setPreviousUser(String user);

    /* start ui support */

    //enable/disable kiosk mode
    boolean getKioskModeState();

  /* end ui support */

    String getCurrentUserC();

    void setCurrentUserC(String value);

    /**
     * getCurrentUser() and getCurrentUserC() are separate values, each with its own setter.
     */
    String getCurrentUser();

    void setCurrentUser(String value);

    String getLastChooseCompanyByCode();



    void setLastChooseCompanyByCode(String value);



    boolean getWorkWithBoxesExpress();

    void setWorkWithBoxesExpress(boolean workWithBoxesExpress);

    void setReference(String ref);

    boolean getPhotoStatus();

    void setPhotoStatus(boolean showPhoto);
}
