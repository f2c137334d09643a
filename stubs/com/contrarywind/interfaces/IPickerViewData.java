// Stand-in for IPickerViewData (com.contrarywind, Android-PickerView), which no registry serves:
// items implementing it are shown in OptionsPickerView by this text.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
