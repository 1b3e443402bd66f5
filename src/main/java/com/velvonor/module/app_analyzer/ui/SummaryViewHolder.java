/*
 * Holds one summary row: a title, a subtitle and two SlotView slots. create inflates summary_item
 * and wraps it in a holder. bind chooses a title and subtitle string pair by item.state, from 1 to
 * 6, and then hands the item to bindSlots. bindSlots fills the two slots from item.slots.
 */
package com.velvonor.module.app_analyzer.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braronor.launcher.R;

class SummaryViewHolder extends RecyclerView.ViewHolder {
    final TextView titleView;
    final TextView subtitleView;
    final SlotView slotA;
    final SlotView slotB;

    SummaryViewHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.summaryTitle);
        subtitleView = view.findViewById(R.id.summarySubtitle);
        slotA = new SlotView(view.findViewById(R.id.firstSlot));
        slotB = new SlotView(view.findViewById(R.id.secondSlot));
    }

    private void bindInstaller(ListItem item) {
        titleView.setText(R.string.pausedTitle);
        subtitleView.setText(R.string.pausedSubtitle);
        bindSlots(item);
    }

    private void bindSignature(ListItem item) {
        titleView.setText(R.string.doneTitle);
        subtitleView.setText(R.string.doneSubtitle);
        bindSlots(item);
    }

    private void bindAbi(ListItem item) {
        titleView.setText(R.string.failedTitle);
        subtitleView.setText(R.string.failedSubtitle);
        bindSlots(item);
    }

    /**
     * Shows at most two slots: an empty list hides both, a single entry hides the second, and
     * entries past the second are ignored. item.slots must be non-null, and each element is cast
     * to SlotInfo.
     */
    private void bindSlots(ListItem item) {
        if (item.slots.isEmpty()) {
            slotA.bind(null);
            slotB.bind(null);
            return;
        }
        if (item.slots.size() == 1) {
            SlotInfo slotInfo = (SlotInfo) item.slots.get(0);
            slotA.bind(slotInfo);
            slotB.bind(null);
            return;
        }
        SlotInfo slotInfo = (SlotInfo) item.slots.get(0);
        slotA.bind(slotInfo);
        SlotInfo slotInfo2 = (SlotInfo) item.slots.get(1);
        slotB.bind(slotInfo2);
    }

    private void bindMinSdk(ListItem item) {
        titleView.setText(R.string.queuedTitle);
        subtitleView.setText(R.string.queuedSubtitle);
        bindSlots(item);
    }

    private void bindInstallLocation(ListItem item) {
        titleView.setText(R.string.runningTitle);
        subtitleView.setText(R.string.runningSubtitle);
        bindSlots(item);
    }

    private void bindTargetSdk(ListItem item) {
        titleView.setText(R.string.cancelledTitle);
        subtitleView.setText(R.string.cancelledSubtitle);
        bindSlots(item);
    }

    public static RecyclerView.ViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row to parent itself, while parent
        // still supplies the layout parameters.
        View view = inflater.inflate(R.layout.summary_item, parent, false);
        return new SummaryViewHolder(view);
    }

    void bind(ListItem item) {
        // A state outside 1 to 6 matches no case and changes nothing, so a reused holder keeps the
        // texts and slots it last showed.
        switch (item.state) {
            case 6:
                bindInstallLocation(item);
                break;
            case 5:
                bindSignature(item);
                break;
            case 4:
                bindAbi(item);
                break;
            case 3:
                bindInstaller(item);
                break;
            case 2:
                bindMinSdk(item);
                break;
            case 1:
                bindTargetSdk(item);
                break;
        }
    }
}
