/*
 * Screen for entering a confirmation code in a pin view. The back button returns to the previous
 * screen, and the verify button checks that some code was typed before showing a result toast.
 */
package com.landelia.at.activity;

import android.os.Bundle;

import com.landelia.at.MainBaseActivity;
import com.landelia.at.R;
import com.landelia.at.databinding.ActivityCreatePageBinding;
import com.landelia.at.helper.HelperMethods;

public class CreatePageActivity extends MainBaseActivity {

    ActivityCreatePageBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCreatePageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.imgBtnBack.setOnClickListener((view) -> {
            playButtonSound();
            onBackPressed();
        });

        binding.textViewBtnVerify.setOnClickListener((view) -> {
            playButtonSound();
            // Null text and empty text get the same prompt, and both branches return before the
            // result toast.
            if (binding.pinView.getText() == null) {
                HelperMethods.showToast(this, getString(R.string.enter_the_confirmation_code));
                return;
            } else if (HelperMethods.isNullOrEmpty(binding.pinView.getText().toString())) {
                HelperMethods.showToast(this, getString(R.string.enter_the_confirmation_code));
                return;
            }

            HelperMethods.showToast(this, getString(R.string.confirmation_code_is_wrong));
        });

    }
}
