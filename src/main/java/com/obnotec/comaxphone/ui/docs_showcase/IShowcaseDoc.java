/*
 * Common read-only view of a showcase document: ids, number, date, time, type, timestamp and
 * document discount. sendToPrintServer uses its guid and type number.
 */
package com.obnotec.comaxphone.ui.docs_showcase;

import com.obnotec.comaxphone.database.entities.docs_entities.DocType;
import com.obnotec.comaxphone.database.entities.docs_entities.DocTypeNumber;

public interface IShowcaseDoc {

    Long getId();

    String getLocalDoc();

    String getGuid();

    String getSubmissionDate();

    String getDocNum();

    String getDate();

    String getTime();

    DocType getDocType();

    DocTypeNumber getDocTypeNumber();

    public long getTimeStamp();

    double getDiscountDoc();
}
