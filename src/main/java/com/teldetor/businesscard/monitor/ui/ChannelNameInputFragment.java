/*
 * Name-entry dialog for a camera channel. newInstance stores the starting name in the arguments,
 * and onCreate turns it into a single-line TextInputFragment Config written back into the same
 * arguments under the model key.
 */
package com.teldetor.businesscard.monitor.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.teldetor.businesscard.common.ui.TextInputFragment;
import com.teldetor.mobilecard.R;

public class ChannelNameInputFragment extends TextInputFragment {

  public static ChannelNameInputFragment newInstance(String name) {
    Bundle args = new Bundle();
    ChannelNameInputFragment fragment = new ChannelNameInputFragment();
    args.putString("extra_name", name);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The arguments exist only when the fragment is built through newInstance; created any other
    // way, getArguments returns null and this line throws.
    String name = getArguments().getString("extra_name");
    Config config = new Config();
    config.type = 2;
    config.title = getString(R.string.monitor_channel_manage_label_name);
    config.hint = getString(R.string.monitor_channel_manage_name_hint);
    config.text = name;
    config.maxLines = 1;
    // Replaces any Config already stored under this key each time the fragment is created.
    getArguments().putParcelable("extra_model", config);
  }
}
