/*
 * Fills in server document numbers for documents that were already transmitted but still have no
 * usable number, across six local document tables. fetchDocsNumFromSpool makes the same pass over
 * each table in turn. It loads the transmitted rows from the table's data source and skips rows
 * whose number is already a digit string other than "0". For the rest, it asks NetworkManager for
 * the number by the row's guid and document type, or assigns the fixed value "3" once the finish
 * date is more than 30 days old. It then writes the row back unless the result is "0". Each lookup
 * returns its String before the loop moves on, so the pass waits for every lookup in turn.
 */
package com.obnotec.comaxphone.services.sync;

import android.content.Context;

import com.obnotec.comaxphone.api.NetworkManager;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.database.datasource.EdiCertificateDataSource;
import com.obnotec.comaxphone.database.datasource.EntryCertificateDataSource;
import com.obnotec.comaxphone.database.datasource.RefundCertificateDataSource;
import com.obnotec.comaxphone.database.datasource.RefundNoInventoryCertificateDataSource;
import com.obnotec.comaxphone.database.datasource.SupplierInvoiceDataSource;
import com.obnotec.comaxphone.database.datasource.TransferCertificateDataSource;
import com.obnotec.comaxphone.database.entities.docs_entities.EdiCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.EntryCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.RefundCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.RefundNoInventoryCertificateEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.SupplierInvoiceEntity;
import com.obnotec.comaxphone.database.entities.docs_entities.TransferCertificateEntity;
import com.obnotec.comaxphone.utils.Callback;
import com.obnotec.comaxphone.utils.Utils;

import java.util.List;

/**
 * The type Sync with server helper that provides the capability to get document number using
 * document guid from the server and store it in the local database
 */
public class SyncWithServerHelper implements ISyncWithServerHelper {
    private Context mContext;
    private Callback mCallback;

    public SyncWithServerHelper(Context context, Callback callback) {
        this.mContext = context;
        this.mCallback=callback;
    }

    /**
     * Processes six tables in this order: entry certificates, refund certificates, supplier
     * invoices, transfer certificates, EDI certificates and refunds without inventory. The six
     * loops differ only in entity type, data source and the save call used.
     */
    @Override
    public void fetchDocsNumFromSpool() {
        //entry_certificate
        List<EntryCertificateEntity> temp = EntryCertificateDataSource.getInstance().findTransmittedDocs();

        for(EntryCertificateEntity entity : temp) {
            // A row is skipped only when its trimmed number is all digits and not exactly "0". For
            // example, "123" and "00" are skipped, while "0", " 0 ", "" (the pattern needs at
            // least one digit) and "12a" go on to be resolved.
            if (!entity.getDocNum().trim().equals("0") && entity.getDocNum().trim().matches("^[0-9]+$" ))
                continue;

            // Documents whose finish date is more than 30 days old, as measured by
            // Utils.dateIsOverByDay, are not looked up; they get the fixed number "3" and are then
            // saved like any other result.
            if (Utils.dateIsOverByDay(entity.getFinishDate()) > 30) {
                entity.setDocNum("3");
            } else {
                // Asks the server spool for the number using the row's guid and its document type
                // number as a string, together with the shared UniRequest LkC and SwSQL values.
                String docNum = NetworkManager.fetchDocNumFromSpool(UniRequest.LkC, UniRequest.SwSQL, entity.getGuid(), entity.getDocTypeNumber().toString());
                entity.setDocNum(docNum);
            }
            // A "0" result is not written, so the stored row keeps its previous number and will be
            // tried again on a later pass if findTransmittedDocs still returns it. The check
            // compares the exact string without trimming.
            if(!entity.getDocNum().equals("0")) {
                EntryCertificateDataSource.getInstance().insertOrReplace(entity);
            }
        }

        //refund_certificate
        List<RefundCertificateEntity> temp1 = RefundCertificateDataSource.getInstance().findTransmittedDocs();
        // The same skip, age and save rules as the entry certificate loop apply to every table
        // that follows.
        for(RefundCertificateEntity entity : temp1) {
            if (!entity.getDocNum().trim().equals("0")&& entity.getDocNum().trim().matches("^[0-9]+$" ))
                continue;
            if (Utils.dateIsOverByDay(entity.getFinishDate()) > 30) {
                entity.setDocNum("3");
            } else {
                String docNum = NetworkManager.fetchDocNumFromSpool(UniRequest.LkC, UniRequest.SwSQL, entity.getGuid(), entity.getDocTypeNumber().toString());
                entity.setDocNum(docNum);
            }
            if(!entity.getDocNum().equals("0")) {
                RefundCertificateDataSource.getInstance().insertOrReplace(entity);
            }
        }

        //supplier_invoice
        List<SupplierInvoiceEntity> temp2 = SupplierInvoiceDataSource.getInstance().findTransmittedDocs();
        for(SupplierInvoiceEntity entity : temp2) {
            if (!entity.getDocNum().trim().equals("0")&& entity.getDocNum().trim().matches("^[0-9]+$" ))
                continue;
            if (Utils.dateIsOverByDay(entity.getFinishDate()) > 30) {
                entity.setDocNum("3");
            } else {
                String docNum = NetworkManager.fetchDocNumFromSpool(UniRequest.LkC, UniRequest.SwSQL, entity.getGuid(),entity.getDocTypeNumber().toString());
                entity.setDocNum(docNum);
            }
            if(!entity.getDocNum().equals("0")) {
                SupplierInvoiceDataSource.getInstance().insertOrReplace(entity);
            }
        }

        //transfer_certificate
        List<TransferCertificateEntity> temp3 = TransferCertificateDataSource.getInstance().findTransmittedDocs();
        for(TransferCertificateEntity entity : temp3) {
            if (!entity.getDocNum().trim().equals("0")&& entity.getDocNum().trim().matches("^[0-9]+$" ))
                continue;
            if (Utils.dateIsOverByDay(entity.getFinishDate()) > 30) {
                entity.setDocNum("3");
            } else {
                String docNum = NetworkManager.fetchDocNumFromSpool(UniRequest.LkC, UniRequest.SwSQL, entity.getGuid(), entity.getDocTypeNumber().toString());
                entity.setDocNum(docNum);
            }
            if(!entity.getDocNum().equals("0")) {
                TransferCertificateDataSource.getInstance().insertOrReplace(entity);
            }
        }

        //Edi
        List<EdiCertificateEntity> temp4 = EdiCertificateDataSource.getInstance().findTransmittedDocs();
        for(EdiCertificateEntity entity : temp4) {
            if (!entity.getDocNum().trim().equals("0")&& entity.getDocNum().trim().matches("^[0-9]+$" ))
                continue;
            if (Utils.dateIsOverByDay(entity.getFinishDate()) > 30) {
                entity.setDocNum("3");
            } else {
                String docNum = NetworkManager.fetchDocNumFromSpool(UniRequest.LkC, UniRequest.SwSQL, entity.getGuid(), entity.getDocTypeNumber().toString());
                entity.setDocNum(docNum);
            }
            if(!entity.getDocNum().equals("0")) {
                // EDI certificates and refunds without inventory are saved with update rather than
                // insertOrReplace, unlike the four tables above.
                EdiCertificateDataSource.getInstance().update(entity);
            }
        }

        //refund no inventory
        List<RefundNoInventoryCertificateEntity> temp5 = RefundNoInventoryCertificateDataSource.getInstance().findTransmittedDocs();
        for(RefundNoInventoryCertificateEntity entity : temp5) {
            if (!entity.getDocNum().trim().equals("0")&& entity.getDocNum().trim().matches("^[0-9]+$" ))
                continue;
            if (Utils.dateIsOverByDay(entity.getFinishDate()) > 30) {
                entity.setDocNum("3");
            } else {
                String docNum = NetworkManager.fetchDocNumFromSpool(UniRequest.LkC, UniRequest.SwSQL, entity.getGuid(), entity.getDocTypeNumber().toString());
                entity.setDocNum(docNum);
            }
            if(!entity.getDocNum().equals("0")) {
                RefundNoInventoryCertificateDataSource.getInstance().update(entity);
            }
        }
    }
}
