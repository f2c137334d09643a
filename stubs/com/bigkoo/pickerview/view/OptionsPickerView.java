// Stand-in for OptionsPickerView (com.bigkoo.pickerview), which no registry serves: show() opens an
// android.app.Dialog with a title row (cancel, title, submit) and one to three linked
// android.widget.NumberPicker wheels; level 2 lists follow the level-1 choice, level 3 follows
// levels 1 and 2. Submit dismisses and reports the chosen indexes (0 for missing levels).
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> {
    private final PickerOptions options;
    private List<? extends T> items1;
    private List<? extends List<? extends T>> items2;
    private List<? extends List<? extends List<? extends T>>> items3;
    private int select1;
    private int select2;
    private int select3;
    private NumberPicker wheel1;
    private NumberPicker wheel2;
    private NumberPicker wheel3;
    private Dialog dialog;

    public OptionsPickerView(PickerOptions options) {
        this.options = options;
        select1 = options.option1;
        select2 = options.option2;
        select3 = options.option3;
    }

    public void setPicker(List<? extends T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<? extends T> options1Items, List<? extends List<? extends T>> options2Items, List<? extends List<? extends List<? extends T>>> options3Items) {
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
    }

    /**
     * This only stores the indexes for the next show(); wheels already on screen keep their
     * values. The library instead moves its wheels at once when the picker has been set up.
     */
    public void setSelectOptions(int... selected) {
        select1 = selected.length > 0 ? selected[0] : 0;
        select2 = selected.length > 1 ? selected[1] : 0;
        select3 = selected.length > 2 ? selected[2] : 0;
    }

    public void show() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        android.content.Context context = options.context;
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);

        LinearLayout titleRow = new LinearLayout(context);
        titleRow.setOrientation(LinearLayout.HORIZONTAL);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = text(context, options.textContentCancel, options.textSizeSubmitCancel, options.textColorCancel, pad);
        TextView title = text(context, options.textContentTitle, options.textSizeTitle, options.textColorTitle, pad);
        title.setGravity(Gravity.CENTER);
        TextView submit = text(context, options.textContentConfirm, options.textSizeSubmitCancel, options.textColorConfirm, pad);
        titleRow.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleRow.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        titleRow.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(titleRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View divider = new View(context);
        divider.setBackgroundColor(options.dividerColor);
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) density)));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        int levels = items3 != null && !items3.isEmpty() ? 3 : items2 != null && !items2.isEmpty() ? 2 : 1;
        wheel1 = wheel(context, wheels);
        wheel2 = levels >= 2 ? wheel(context, wheels) : null;
        wheel3 = levels >= 3 ? wheel(context, wheels) : null;
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        fill(wheel1, items1, select1);
        fillLevel2(select2);
        fillLevel3(select3);
        wheel1.setOnValueChangedListener((p, oldVal, newVal) -> {
            fillLevel2(wheel2 != null ? wheel2.getValue() : 0);
            fillLevel3(wheel3 != null ? wheel3.getValue() : 0);
        });
        if (wheel2 != null) {
            wheel2.setOnValueChangedListener((p, oldVal, newVal) -> fillLevel3(wheel3 != null ? wheel3.getValue() : 0));
        }

        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(root);
        d.setCanceledOnTouchOutside(options.cancelable);
        cancel.setOnClickListener(v -> d.dismiss());
        submit.setOnClickListener(v -> {
            int i1 = clamp(wheel1.getValue(), items1);
            List<? extends T> l2 = level2(i1);
            int i2 = wheel2 != null ? clamp(wheel2.getValue(), l2) : 0;
            List<? extends T> l3 = level3(i1, i2);
            int i3 = wheel3 != null ? clamp(wheel3.getValue(), l3) : 0;
            select1 = i1;
            select2 = i2;
            select3 = i3;
            d.dismiss();
            if (options.optionsSelectListener != null) {
                options.optionsSelectListener.onOptionsSelect(i1, i2, i3, v);
            }
        });
        Window window = d.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog = d;
        d.show();
    }

    private TextView text(android.content.Context context, String s, int sp, int color, int pad) {
        TextView t = new TextView(context);
        t.setText(s);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        t.setTextColor(color);
        t.setPadding(pad, pad, pad, pad);
        return t;
    }

    private NumberPicker wheel(android.content.Context context, LinearLayout parent) {
        NumberPicker p = new NumberPicker(context);
        p.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Wheel text color and size are applied only from API 29, the first level where
        // NumberPicker has these setters. On older devices the wheels keep the platform look,
        // unlike the library, whose wheels use the configured center color and content size on
        // every version.
        if (Build.VERSION.SDK_INT >= 29) {
            p.setTextColor(options.textColorCenter);
            p.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, options.textSizeContent,
                    context.getResources().getDisplayMetrics()));
        }
        parent.addView(p, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return p;
    }

    private List<? extends T> level2(int i1) {
        return items2 != null && i1 >= 0 && i1 < items2.size() ? items2.get(i1) : null;
    }

    private List<? extends T> level3(int i1, int i2) {
        List<? extends List<? extends T>> byCity = items3 != null && i1 >= 0 && i1 < items3.size() ? items3.get(i1) : null;
        return byCity != null && i2 >= 0 && i2 < byCity.size() ? byCity.get(i2) : null;
    }

    private void fillLevel2(int index) {
        if (wheel2 != null) {
            fill(wheel2, level2(wheel1.getValue()), index);
        }
    }

    private void fillLevel3(int index) {
        if (wheel3 != null) {
            fill(wheel3, level3(wheel1.getValue(), wheel2.getValue()), index);
        }
    }

    private static int clamp(int index, List<?> items) {
        int size = items == null ? 0 : items.size();
        return Math.max(0, Math.min(index, size - 1));
    }

    private static void fill(NumberPicker wheel, List<?> items, int index) {
        int size = items == null ? 0 : items.size();
        String[] values = new String[Math.max(1, size)];
        values[0] = "";
        for (int i = 0; i < size; i++) {
            Object o = items.get(i);
            values[i] = o instanceof IPickerViewData ? ((IPickerViewData) o).getPickerViewText() : String.valueOf(o);
        }
        // displayedValues must cover max - min + 1 entries, so clear them before changing the range.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(values.length - 1);
        wheel.setDisplayedValues(values);
        wheel.setValue(clamp(index, items));
        wheel.setWrapSelectorWheel(false);
    }
}
