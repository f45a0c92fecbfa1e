/*
 * Single-line name-entry dialog for a device. newInstance puts the starting name into the
 * arguments, and onCreate builds a TextInputFragment Config from it with the device-rename title
 * and hint, storing it back under the model key.
 */
package com.teldetor.businesscard.monitor.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.teldetor.businesscard.common.ui.TextInputFragment;
import com.teldetor.mobilecard.R;

public class DeviceNameInputFragment extends TextInputFragment {

  public static DeviceNameInputFragment newInstance(String name) {
    Bundle args = new Bundle();
    DeviceNameInputFragment fragment = new DeviceNameInputFragment();
    args.putString("extra_name", name);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The arguments exist only when the fragment is built through newInstance; otherwise
    // getArguments is null and this line throws.
    String name = getArguments().getString("extra_name");
    Config config = new Config();
    // The type and maxLines values match ChannelNameInputFragment; only the title and hint strings
    // differ.
    config.type = 2;
    config.title = getString(R.string.monitor_device_manage_label_name);
    config.hint = getString(R.string.monitor_device_manage_name_hint);
    config.text = name;
    config.maxLines = 1;
    getArguments().putParcelable("extra_model", config);
  }
}
