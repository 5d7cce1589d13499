/*
 * Shows a summary of a gathering task: the value of its getTask and the number of its items.
 * setTaskGathering must be called before the view is created, because onCreateView reads the task
 * without a null check.
 */
package com.obnotec.comaxphone.ui.inventory.tasks_gathering;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnotec.comaxphone.R;

public class TaskGatheringSubmissionFragment extends Fragment{
    TaskGathering taskGathering;

    TextView task_tv;
    TextView item_cnt_tv;


    public TaskGatheringSubmissionFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task_gathering_submission, container, false);

        item_cnt_tv = view.findViewById(R.id.item_cnt_tv);
        task_tv = view.findViewById(R.id.task_tv);

        task_tv.setText(String.valueOf(taskGathering.getTask()));
        item_cnt_tv.setText(String.valueOf(taskGathering.getTaskItems().size()));

        return view;
    }

    public void setTaskGathering(TaskGathering task) {
        this.taskGathering = task;
    }
}
