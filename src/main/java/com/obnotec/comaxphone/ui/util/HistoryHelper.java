/*
 * Builds menu usage counts from the app's log files, once. checkHistorySettingSetup reads the
 * saved HistoryStatistics. If setup is not marked done, it starts a background thread that reads
 * every log file newest first, splits the text into HistoryItem entries, maps each program name to
 * a menu index and counts the uses. The counts are saved through IPrefs. If any name cannot be
 * matched, setup stays unmarked, so the next check counts everything again from scratch.
 */
package com.obnotec.comaxphone.ui.util;

import android.content.Context;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.ui.history.HistoryItem;
import com.obnotec.comaxphone.utils.FileUtil;
import com.obnotec.comaxphone.utils.TextUtils;
import com.obnotec.comaxphone.utils.interfaces.IPrefs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryHelper {

    public void checkHistorySettingSetup(IPrefs prefs){
        checkHistorySettingSetup(null, prefs);
    }

    /**
     * A null context falls back to the current activity, whose programs string array decides the
     * menu indices.
     */
    private void checkHistorySettingSetup(Context context, IPrefs prefs){
        if (context == null)
            context = ComaxPhoneApplication.getInstance().getCurrentActivity();

        HistoryStatistics history = prefs.getHistoryStatistics();
        if (!history.isHasSetup()) {
            String[] menu_arr = context.getResources().getStringArray(R.array.programs);
            HistorySetup setup = new HistorySetup(this, menu_arr, prefs);
            setup.start();
        }
    }

    /**
     * Runs on its own thread, so the log reading and the saveHistoryStatistics call happen off the
     * caller's thread.
     */
    private static class HistorySetup extends Thread{
        private final String[] programs;
        private final IPrefs prefs;
        private final HistoryHelper helper;

        HistorySetup(HistoryHelper helper, String[] programs, IPrefs prefs) {
            this.programs = programs;
            this.prefs = prefs;
            this.helper = helper;
        }

        @Override
        public void run() {
            List<HistoryItem> logs = helper.getHistoryList();
            Map<Integer, MenuStatisticItem> stats = new HashMap<>();
            HistoryStatistics history = new HistoryStatistics();
            // Assumed complete unless some program name is not found. The counts gathered so far
            // are saved either way.
            history.setHasSetup(true);
            for (HistoryItem item: logs) {
                try {
                    int id = findIdByProgramName(item.program);
                    if (id == -1)
                        continue;

                    if (!stats.containsKey(id))
                        stats.put(id, new MenuStatisticItem(id));

                    MenuStatisticItem statItem = stats.get(id);
                    statItem.setCount(statItem.getCount()+1);
                }catch (ItemNotFoundException e){
                    e.printStackTrace();
                    history.setHasSetup(false);
                }
            }
            // HashMap values come out in no set order, so the saved list is not sorted by id.
            MenuStatisticItem[] items = new MenuStatisticItem[stats.values().size()];
            stats.values().toArray(items);
            history.setHistory(new ArrayList<>(Arrays.asList(items)));
            prefs.saveHistoryStatistics(history);
        }

        /**
         * A few names get fixed ids, or -1 to skip them, before the programs array is searched.
         * Any other name maps to its array position, so a name equal to programs[4] returns 4. An
         * unknown name throws.
         */
        private int findIdByProgramName(String programName) throws ItemNotFoundException {
            if ("הגדרות".equals(programName))
                return 19;
            if ("היסטורית הפעלות".equals(programName))
                return 18;
            if ("יציאה".equals(programName))
                return 20;
            if ("ניתוח מכירות".equals(programName))
                return -1;

            for (int i = 0; i < programs.length; i++) {
                if (programs[i].equals(programName))
                    return i;
            }
            throw new ItemNotFoundException("ID not found. Menu item "+programName);
        }
    }

    public List<HistoryItem> getHistoryList(){
        File[] files = getLogFiles();
        String log = readLogs(files);
        return parse(log);
    }

    /**
     * Returns an empty array when listFiles gives null, for example when the directory is missing.
     * Otherwise files are sorted by last-modified time, newest first.
     */
    private File[] getLogFiles(){
        FileUtil fileUtil = new FileUtil();
        File[] list = fileUtil.getLogDir().listFiles();
        if (list == null){
            return new File[0];
        }
        // newest files first
        Arrays.sort( list, (o1, o2) -> {
            long k = o1.lastModified();
            long j = o2.lastModified();
            if (k == j) {
                return 0;
            } else if (k > j) {
                return -1;
            } else {
                return 1;
            }
        });
        return list;
    }

    /**
     * Joins every line with "/>" so parse can split them back apart. A file that fails to read is
     * skipped and the others are still read.
     */
    private String readLogs(File[] files){
        StringBuilder result = new StringBuilder();
        for (File file : files) {
            try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file)))) {
                String line;
                while ((line = br.readLine()) != null) {
                    result.append(line).append("/>");
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        return result.toString();
    }

    /**
     * Empty pieces are dropped. A log line that itself contains "/>" is split into several items.
     */
    private List<HistoryItem> parse(String log){
        List<HistoryItem> list = new ArrayList<>();
        if (TextUtils.isEmpty(log)){
            return list;
        }
        for (String line : log.split("/>")) {
            if (!TextUtils.isEmpty(line)) {
                list.add(new HistoryItem(line));
            }
        }
        return list;
    }

}
