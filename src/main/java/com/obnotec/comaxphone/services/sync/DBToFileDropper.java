/*
 * Stages price rows on external storage between download and database insert. openDropper opens an
 * appending writer on db_file.txt in the public Documents/prices folder. appendToFile, called from
 * PriceSyncDownService.parseItems with each raw response, writes through that writer, and
 * closeDropper closes it. parseEntitiesFromFile then reads the file line by line, rebuilds one
 * JSON object per row, turns each into a PriceEntity and inserts them in batches. All streams are
 * static, so every caller shares the same writer and reader.
 */
package com.obnotec.comaxphone.services.sync;

import android.os.Environment;
import android.util.Log;

import com.obnotec.comaxphone.database.datasource.PriceDataSource;
import com.obnotec.comaxphone.database.entities.PriceEntity;
import com.obnotec.comaxphone.utils.Cache;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class DBToFileDropper {

    /**
     * The pending list is flushed once it grows past this size, so each transaction holds at most
     * 2501 entities.
     */
    private static final int DB_INSERT_BATCH_SIZE = 2500;
    /**
     * Built when the class loads, which also runs getFilesStorageDir and so tries to create the
     * prices folder before any method is used.
     */
    private static File mFile = new File(getFilesStorageDir("prices"), "db_file.txt");
    private static FileOutputStream mFileOutputStream = null;
    private static OutputStreamWriter mOutputStreamWriter = null;
    private static FileInputStream mFileInputStream = null;
    private static InputStreamReader mInputStreamReader = null;
    private static BufferedReader mBufferedReader = null;
    private static PriceDataSource dataSource = new PriceDataSource();

    private DBToFileDropper() {
    }

    /**
     * Writes through the shared writer, so openDropper must have run first; mOutputStreamWriter is
     * null until then. Text is appended with no separator, so each response's own line breaks are
     * what parseEntitiesFromFile later splits on. IO errors are only printed.
     */
    public static void appendToFile(String data) {
        try {
            if (!mFile.exists())
                mFile.createNewFile();
            mOutputStreamWriter.append(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing file means nothing was dropped, and the method returns at once.
     */
    public static void parseEntitiesFromFile() {
        if (!mFile.exists())
            return;
        long start = 0;
        boolean success = false;

        start = Calendar.getInstance().getTimeInMillis();
        try {
            mFileInputStream = new FileInputStream(mFile);
            mInputStreamReader = new InputStreamReader(mFileInputStream);
            mBufferedReader = new BufferedReader(mInputStreamReader);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            String string = "";
            JSONObject object;
            String string2 = "{";
            List<PriceEntity> list = new ArrayList<>();
            PriceEntity entity;
            long counter = 0;
            long counter2 = 0;

            // Rebuilds each row from the dumped lines; a line containing "}," closes a row
            while ((string = mBufferedReader.readLine()) != null) {

                counter++;
                Log.i("line count", String.valueOf(counter));

                // Example: the lines '{', '"MhrC":5,', '"Prt":7', '},' build string2 as
                // '{"MhrC":5,"Prt":7}'. The closing line's own text is not appended, only a '}',
                // and string2 is reset to '{' for the next row.
                if (string.contains("},")) {
                    string2 = string2 + "}";
                    object = new JSONObject(string2);
                    entity = createEntityFromJson(object);
                    list.add(entity);

                    string2 = "{";
                } else {
                    // Skips bracket lines, lines with the response's HasMoreRows, TotalRows or
                    // Table keys, the '}{' where two appended responses meet, and any line with an
                    // opening brace. Since string2 already starts with its own '{', only field
                    // lines are joined.
                    if (!string.contains("]") && !string.contains("HasMoreRows")
                            && !string.contains("TotalRows")
                            && !string.contains("}{")
                            && !string.contains("Table")
                            && !string.contains("{")) {
                        string2 += string;
                    }

                }

                // Flushing inside the loop keeps memory bounded for large files, and a fresh list
                // is taken after each flush.
                if (list != null && list.size() > DB_INSERT_BATCH_SIZE) {
                    entity = null;
                    counter2 += list.size();
                    dataSource.insertOrReplaceInTx(list);
                    list.clear();
                    list = new ArrayList<>();
                    Log.i("OBJECT COUNT", String.valueOf(counter2));
                    Log.i("TIMER since start (ms)", String.valueOf(Calendar.getInstance().getTimeInMillis() - start) + " millis");
                }
            }

            // Entities left after the last full batch are written here; an empty file inserts
            // nothing.
            if (list != null && !list.isEmpty()) {
                counter2 += list.size();
                dataSource.insertOrReplaceInTx(list);
                list.clear();
                list = new ArrayList<>();
                Log.i("OBJECT COUNT", String.valueOf(counter2));
                Log.i("TOTAL PARSE TIME (ms)", String.valueOf(Calendar.getInstance().getTimeInMillis() - start) + " millis");
            }

            // Reached only if every line was read and every batch inserted. Any exception, such as
            // bad JSON or a failed insert, skips it, and batches inserted before the failure stay
            // in the database.
            success = true;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mBufferedReader != null) {
                try {
                    mBufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The file is removed only after a complete run, so after a failure it stays in place and
        // the next call reads it again from the start.
        if (mFile.exists() && success)
            mFile.delete();
    }

    /**
     * Each field is read in its own try, so a missing or mistyped key only leaves that property
     * unset and logs it, and the entity is still returned. The company key comes from the cached
     * branch, not the JSON. MhrC and Prt are read as numbers and stored as strings.
     * generateMhrC_Prt runs last, after both are set.
     */
    private static PriceEntity createEntityFromJson(JSONObject object) {
        PriceEntity entity = new PriceEntity();
        try {
            entity.setCompanyC(Long.parseLong(Cache.getInstance().getBranch().getC()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            entity.setMhrC(String.valueOf(object.getLong("MhrC")));
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("Price", " sync exception: PARAMETER '''MhrC''' not retrieved");
        }
        try {
            entity.setPrt(String.valueOf(object.getLong("Prt")));
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("Price", " sync exception: PARAMETER '''Prt''' not retrieved");
        }
        try {
            entity.setMhr(object.getDouble("Mhr"));
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("Price", " sync exception: PARAMETER '''Mhr''' not retrieved");
        }
        try {
            entity.setFromDate(object.getString("FromDate"));
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("Price", " sync exception: PARAMETER '''FromDate''' not retrieved");
        }
        try {
            entity.setAczDis(object.getDouble("AczDis"));
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("Price", " sync exception: PARAMETER '''AczDis''' not retrieved");
        }
        try {
            entity.setCmtMhr(object.getDouble("CmtMhr"));
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("Price", " sync exception: PARAMETER '''CmtMhr''' not retrieved");
        }
        entity.generateMhrC_Prt();
        return entity;
    }

    /**
     * Opens in append mode, so any text from earlier sessions that was never parsed and deleted is
     * kept and extended.
     */
    public static void openDropper() {
        try {
            mFileOutputStream = new FileOutputStream(mFile, true);
            mOutputStreamWriter = new OutputStreamWriter(mFileOutputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the writer before its underlying stream; both fields are null until openDropper has
     * run.
     */
    public static void closeDropper() {
        try {
            mOutputStreamWriter.close();
            mFileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Unlike the writable check, a read-only mount also counts as readable.
     */
    public static boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * mkdirs returns false both on failure and when the folder already exists, so the log line
     * also appears for an existing folder. The File is returned in either case.
     */
    public static File getFilesStorageDir(String albumName) {
        File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOCUMENTS), albumName);
        if (!file.mkdirs()) {
            Log.e("FILE DROPPER LOG", "Directory not created");
        }
        return file;
    }
}
