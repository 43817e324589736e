/*
 * Shows one page holding a native ad: each time the view is built, it inflates the page layout and
 * asks a new GDTNativeExpress to load an ad into the page's ad container.
 */
package org.vv.tang300;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import org.vv.business.GDTNativeExpress;
import org.vv.tang300.databinding.FragmentEverydayAdBinding;

/**
 * The ad page of the daily-poem calendar: one native ad.
 */
public class EveryDayADFragment extends Fragment {

    public static EveryDayADFragment newInstance() {
        return new EveryDayADFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentEverydayAdBinding binding = FragmentEverydayAdBinding.inflate(inflater, container, false);
        // A new loader is made on every view creation, so each rebuild of this page's view makes a
        // new ad request into the new container.
        new GDTNativeExpress().refreshAd(requireActivity(), binding.adContainer);
        return binding.getRoot();
    }
}
