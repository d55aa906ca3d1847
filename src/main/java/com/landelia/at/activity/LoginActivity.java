/*
 * Login form that checks the email and password locally and reports each outcome with a toast,
 * with no further navigation. Both buttons play the shared click sound from the base class before
 * acting.
 */
package com.landelia.at.activity;

import android.os.Bundle;

import com.landelia.at.MainBaseActivity;
import com.landelia.at.R;
import com.landelia.at.databinding.ActivityLoginBinding;
import com.landelia.at.helper.HelperMethods;

public class LoginActivity extends MainBaseActivity {
    ActivityLoginBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.imgBtnBack.setOnClickListener((view) -> {
            playButtonSound();
            onBackPressed();
        });

        binding.textViewBtnLogin.setOnClickListener((view) -> {
            playButtonSound();

            // Checks run in order: email present, email well formed, password present. The first
            // failure shows its own message and returns, so each click shows only one toast.
            if (HelperMethods.isNullOrEmpty(binding.editTextEmail.getText().toString())) {
                HelperMethods.showToast(LoginActivity.this, getString(R.string.please_enter_email));
                return;
            } else if (!HelperMethods.isValidEmail(binding.editTextEmail.getText())) {
                HelperMethods.showToast(LoginActivity.this, getString(R.string.please_enter_valid_email));
                return;
            } else if (HelperMethods.isNullOrEmpty(binding.editTextPassword.getText().toString())) {
                HelperMethods.showToast(LoginActivity.this, getString(R.string.please_enter_password));
                return;
            }

            // Reached only after all three checks pass.
            HelperMethods.showToast(LoginActivity.this, getString(R.string.check_your_email_to_verify_account));
        });
    }
}
