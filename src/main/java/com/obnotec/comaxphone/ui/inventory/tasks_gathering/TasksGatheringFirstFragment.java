/*
 * Collects a store area and a task number before a task list is loaded. When attached, it requires
 * the host to implement OnTaskSelectionListInteractionListener. If no area list is held yet, it
 * requests one from the network manager and builds the matching "Kod - Nm" labels in areaNames.
 * Choosing an area in the dialog stores its C code and shows its label. It also enables the task
 * field and load button, which hand areaC to the host. setTask can preload a task that
 * onCreateView and onResume show, and checkData validates the input and returns the filled
 * TaskGathering.
 */
package com.obnotec.comaxphone.ui.inventory.tasks_gathering;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotec.comaxphone.ComaxPhoneApplication;
import com.obnotec.comaxphone.R;
import com.obnotec.comaxphone.api.interfaces.IRequestResultListener;
import com.obnotec.comaxphone.api.requests.UniRequest;
import com.obnotec.comaxphone.utils.Dialogs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class TasksGatheringFirstFragment extends Fragment {
    /**
     * Host activity assigned in onAttach; the load button reports the chosen area code through it.
     */
    OnTaskSelectionListInteractionListener mListener;
    private TextView store_tv;
    private EditText task_et;
    private LinearLayout area_ll;
    private TextView area_tv;
    private Button load_tasks_btn;

    /**
     * Filled asynchronously in onAttach; item i here matches label i in areaNames because labels
     * are appended in list order.
     */
    JSONArray areaList = null;
    List<String> areaNames = new ArrayList<>();
    /**
     * Zero means no area chosen yet; enableLoadOrderBtn and checkData both treat 0 as unset.
     */
    Long areaC =0L;
    String areaName = "";

    TaskGathering taskGathering;

    public TasksGatheringFirstFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tasks_gathering_first, container, false);

        store_tv = view.findViewById(R.id.store_name_tv);
        task_et  = view.findViewById(R.id.task_et);
        area_ll = view.findViewById(R.id.area_ll);
        area_tv = view.findViewById(R.id.area_tv);
        load_tasks_btn = view.findViewById(R.id.load_tasks_btn);
        // Runs after the views are found so the task field and button start disabled while areaC
        // is 0, or enabled if an area survived a view recreation.
        enableLoadOrderBtn();

        area_ll.setOnClickListener(item->showAreaListDialog());
        store_tv.setText(String.format(" %S %S ", "מחסן", UniRequest.store.getName()));
        if (taskGathering != null)
            task_et.setText(String.valueOf(taskGathering.getTask()));
        // Reads areaC at click time; the button is only enabled once areaC is non-zero.
        load_tasks_btn.setOnClickListener(v -> mListener.onClickLoadTasksListInteraction(areaC));
        return view;
    }

    public String getTasksNumber(){
        return this.task_et.getText().toString();
    }

    public void setTask(TaskGathering taskGathering) {
       this.taskGathering = taskGathering;
    }

    public void showAreaListDialog()
    {
        // Dialog position "which" indexes areaList directly, which relies on areaNames being built
        // in the same order.
        CharSequence[] areasNamesCharSq = areaNames.toArray(new CharSequence[areaNames.size()]);
        Dialogs.showEDICausesDialogWithCustomTitle(getContext(), R.string.area_list, areasNamesCharSq, (dialog, which) -> {
            try
            {
                if (areaList.getJSONObject(which) != null) {
                    areaC = areaList.getJSONObject(which).optLong("C");
                    areaName = areaList.getJSONObject(which).optString("Nm");
                    // Label joins code and name, e.g. Kod "12" and Nm "North" give "12 - North",
                    // the same form as the dialog entries.
                    area_tv.setText(areaList.getJSONObject(which).optString("Kod") + " - " + areaList.getJSONObject(which).optString("Nm"));
                    enableLoadOrderBtn();
                }
                dialog.dismiss();
            }catch (Exception e){System.out.println(e.getMessage());}
        });
    }

    /**
     * Area is checked before the task text, so with neither set only the area dialog appears; the
     * task error shows only once an area exists.
     */
    public TaskGathering checkData(){//If no errors returns taskGathering else null
        if (areaC == 0){
            showAreaListDialog();
            return null;
        }
        if (getTasksNumber().trim().equals("")) {
            task_et.requestFocus();
            task_et.setError(getContext().getString(R.string.press_task));
            return null;
        }
        // Reuses a task given through setTask so its other fields are kept, and only area and task
        // are overwritten.
        if(taskGathering ==null)
            taskGathering = new TaskGathering();
        taskGathering.setArea(areaC);
        // The trimmed text must parse as a long; parseLong throws NumberFormatException for
        // anything else.
        taskGathering.setTask(Long.parseLong(getTasksNumber().trim()));
        return taskGathering;
    }

    private void enableLoadOrderBtn() {
        // The task field and the button share one state, both following whether an area is chosen.
        boolean enable = areaC != 0;
        task_et.setEnabled(enable);
        load_tasks_btn.setEnabled(enable);
        if (enable)
            load_tasks_btn.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
        else
            load_tasks_btn.setTextColor(getActivity().getResources().getColor(R.color.gray_d9));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies a preset task each time the fragment returns to the foreground.
        if (taskGathering != null)
            task_et.setText(String.valueOf(taskGathering.getTask()));
        try {
            // Finds the stored area code in the list again to restore its label and button state
            // after the view was rebuilt; skipped when no area is chosen.
            if (areaC != 0)
                for (int i = 0; i < areaList.length(); i++)
                    if (areaList.optJSONObject(i).optLong("C") == areaC)
                    {
                        areaC = areaList.getJSONObject(i).optLong("C");
                        areaName = areaList.getJSONObject(i).optString("Nm");
                        area_tv.setText(areaList.getJSONObject(i).optString("Kod") + " - " + areaList.getJSONObject(i).optString("Nm"));
                        enableLoadOrderBtn();
                        break;
                    }
        }catch (Exception ignored){}
    }

    public interface OnTaskSelectionListInteractionListener {
        void onClickLoadTasksListInteraction(long areaCode);
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnTaskSelectionListInteractionListener) {
            mListener = (OnTaskSelectionListInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnOrderSelectionListInteractionListener");
        }
        // The request is made only while areaList is null, so it happens at most once per attach
        // until a response arrives.
        if(areaList == null) { /* Get area list */
            ComaxPhoneApplication.getInstance().getNetworkManager().getAreaList(true, new IRequestResultListener<JSONArray>() {
                @Override
                public void onSuccess(JSONArray json) {
                    areaList = json;
                    try {
                        for (int i = 0; i < areaList.length(); i++) {
                            String item = areaList.getJSONObject(i).optString("Kod") + " - "
                                    + areaList.getJSONObject(i).optString("Nm");
                            areaNames.add(item);
                        }
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onError(Throwable e, String message) {
                }
            });
        }
    }
}
