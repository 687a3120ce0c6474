package com.ml.yunmonitord.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * A live-view panel the app forwards elsewhere (please_forward_to); only its type is used here.
 */
public class ChannelSetFragment extends Fragment {
}
