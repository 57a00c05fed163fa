// Stand-in for BGABaseAdapter (cn.bingoogolapple.baseadapter.BGAOnItemChildCheckedChangeListener):
// told when a CompoundButton inside a list row is checked or unchecked by the user.
package cn.bingoogolapple.baseadapter;

import android.view.ViewGroup;
import android.widget.CompoundButton;

public interface BGAOnItemChildCheckedChangeListener {
    void onItemChildCheckedChanged(ViewGroup parent, CompoundButton childView, int position, boolean isChecked);
}
