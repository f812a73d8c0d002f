/*
 * Builds the login binding from an inflated view tree and pushes fixed titles, button styles,
 * input types and an eye icon into the custom buttons and inputs. The public constructor has
 * mapBindings collect 19 views into an array. The private constructor casts them into the parent's
 * fields, clears tags, registers on the root and calls invalidateAll, which sets the single dirty
 * bit and requests a rebind. executeBindings then reads and clears that bit under the object's
 * lock and applies every value. No variable or observable field feeds these values, so they are
 * reapplied only after invalidateAll runs again.
 */
package com.eldarel.ir.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;

public class LoginBindingImpl extends LoginBinding {

    /**
     * Null, so mapBindings resolves no included layouts for this tree.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 10 to 18, after the 0 to 9 range the other views occupy;
        // mapBindings stores each matching view at its slot so the constructor can cast it into a
        // field.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.loginScroll, 10);
        sViewsWithIds.put(R.id.LoginContainer, 11);
        sViewsWithIds.put(R.id.appButtonLoginContainer, 12);
        sViewsWithIds.put(R.id.appForgotCredentialsButtonContainer, 13);
        sViewsWithIds.put(R.id.addshift_starts_time, 14);
        sViewsWithIds.put(R.id.stillNeedHelpLoginAppButtonContainer, 15);
        sViewsWithIds.put(R.id.addshift_starts_time2, 16);
        sViewsWithIds.put(R.id.ButtonsContainer, 17);
        sViewsWithIds.put(R.id.aboutAppButtonContainer, 18);
    }

    /**
     * mapBindings walks root once and returns an Object[19] indexed by slot; 19 is one past the
     * highest slot, 18, so a view given a new slot needs this count raised too.
     */
    public LoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    /**
     * Casts follow the parent's parameter order, not slot order. ButtonsContainer comes first yet
     * sits in slot 17, and slot 0, the root layout, goes to loginMainLayout. A wrong index throws
     * ClassCastException when the types differ and binds the wrong view when they match.
     */
    private LoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (com.eldarel.ui.appbutton.AppButton) bindings[8]
            , (android.widget.LinearLayout) bindings[18]
            , (com.eldarel.ui.appbutton.AppButton) bindings[9]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (com.eldarel.ui.appbutton.AppButton) bindings[4]
            , (android.widget.LinearLayout) bindings[12]
            , (com.eldarel.ui.appbutton.AppButton) bindings[5]
            , (android.widget.LinearLayout) bindings[13]
            , (com.eldarel.ui.appInput.AppInput) bindings[1]
            , (com.eldarel.ui.appInput.AppInput) bindings[3]
            , (com.eldarel.ui.appInput.AppInput) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ScrollView) bindings[10]
            , (com.eldarel.ui.appbutton.AppButton) bindings[6]
            , (android.widget.LinearLayout) bindings[15]
            , (com.eldarel.ui.appbutton.AppButton) bindings[7]
            );
        // Only views from slots 0 to 9 have their tag cleared; views found through sViewsWithIds
        // keep theirs.
        this.ManagementApiAppButton.setTag(null);
        this.aboutTheAppButton.setTag(null);
        this.appButtonLogin.setTag(null);
        this.appForgotCredentialsButton.setTag(null);
        this.inputAgencyName.setTag(null);
        this.inputPass.setTag(null);
        this.inputUserName.setTag(null);
        this.loginMainLayout.setTag(null);
        this.stillNeedHelpLoginAppButton.setTag(null);
        this.termsAndConditionsAppButton.setTag(null);
        // Stores this binding on root so later lookups on the same view can find it.
        setRootTag(root);
        // Runs after super and after field initializers, so it replaces the all-ones start value
        // of mDirtyFlags with 0x1 and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // This lock pairs with the one in executeBindings, so setting the bit cannot interleave
        // with the read-and-clear there.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Example: right after invalidateAll the flags are 0x1, so this returns true until
     * executeBindings sets them to 0.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and zeroes the flags in one locked step, so an invalidateAll arriving mid-update
        // sets a fresh bit for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These locals are filled only when bit 0 is set and read only under the same test below,
        // so no null reaches a setter.
        java.lang.String agencyNameAppInputInputTitleTextGetResourcesGe = null;
        java.lang.String usernameAppInputInputTitleTextGetResourcesLoginUsernameTxt = null;
        com.eldarel.enums.AppInputType tEXTSINGLELINEUsernameAppInputInputtypeTEXTSINGLELINE = null;
        java.lang.String ManagementApiAppButtonButtonTitleManagementApiAppButtonButtonTitleManagementApiAppButtonResourcesGe = null;
        java.lang.String aboutTheAppButtonButtonTitleAboutTheAppButtonButtonTitleAboutTheAppButtonResourcesGet = null;
        com.eldarel.enums.AppInputType tEXTSINGLELINEAgencyNameAppInputInputtypeTEXTSINGLELINE = null;
        java.lang.String stillNeedHelpLoginAppButtonButtonTitleStillNeedHelpLoginAppButtonButtonTitleStillNeedHelpLoginAppButtonResourcesG = null;
        java.lang.String appButtonLoginAppButtonTitleAppButtonLoginAppButtonTitleAppButtonLoginResourcesGetS = null;
        java.lang.String termsAndConditionsAppButtonButtonTitleTermsAndConditionsAppButtonButtonTitleTermsAndConditionsAppButtonResour = null;
        java.lang.String passwordAppInputInputTitleTextGetResourcesGetStri = null;
        com.eldarel.enums.AppInputType pASSWORDPasswordAppInputInputtypePASSWORD = null;
        java.lang.String forgotCredentialsAppButtonAppButtonTitleForgotCredentialsAppButtonAppButtonTitleForgotCredentialsAppB = null;

        // Example: after invalidateAll, dirtyFlags is 0x1 and 0x1 & 0x1 is nonzero, so both blocks
        // run; a later pass with no invalidation reads 0 and touches no view.
        if ((dirtyFlags & 0x1L) != 0) {
                // Each string is looked up through its own view's Resources, so it follows that
                // view's configuration, such as locale.
                agencyNameAppInputInputTitleTextGetResourcesGe = inputAgencyName.getResources().getString(R.string.agency_login_name_txt);
                usernameAppInputInputTitleTextGetResourcesLoginUsernameTxt = inputUserName.getResources().getString(R.string.login_username_txt);
                tEXTSINGLELINEUsernameAppInputInputtypeTEXTSINGLELINE = com.eldarel.enums.AppInputType.TEXT_SINGLE_LINE;
                ManagementApiAppButtonButtonTitleManagementApiAppButtonButtonTitleManagementApiAppButtonResourcesGe = ManagementApiAppButton.getResources().getString(R.string.management_api);
                aboutTheAppButtonButtonTitleAboutTheAppButtonButtonTitleAboutTheAppButtonResourcesGet = aboutTheAppButton.getResources().getString(R.string.onboarding_about_the_app);
                tEXTSINGLELINEAgencyNameAppInputInputtypeTEXTSINGLELINE = com.eldarel.enums.AppInputType.TEXT_SINGLE_LINE;
                stillNeedHelpLoginAppButtonButtonTitleStillNeedHelpLoginAppButtonButtonTitleStillNeedHelpLoginAppButtonResourcesG = stillNeedHelpLoginAppButton.getResources().getString(R.string.still_need_help_logging_in);
                appButtonLoginAppButtonTitleAppButtonLoginAppButtonTitleAppButtonLoginResourcesGetS = appButtonLogin.getResources().getString(R.string.txt_login_to_agency);
                termsAndConditionsAppButtonButtonTitleTermsAndConditionsAppButtonButtonTitleTermsAndConditionsAppButtonResour = termsAndConditionsAppButton.getResources().getString(R.string.terms_of_use_and_privacy_policy);
                passwordAppInputInputTitleTextGetResourcesGetStri = inputPass.getResources().getString(R.string.txt_password);
                pASSWORDPasswordAppInputInputtypePASSWORD = com.eldarel.enums.AppInputType.PASSWORD;
                forgotCredentialsAppButtonAppButtonTitleForgotCredentialsAppButtonAppButtonTitleForgotCredentialsAppB = appForgotCredentialsButton.getResources().getString(R.string.forgot_credentials);
        }
        // Values only flow into the views; no listener is attached here, so user input never comes
        // back through this binding.
        if ((dirtyFlags & 0x1L) != 0) {
            this.ManagementApiAppButton.setButtonStyle(com.eldarel.ui.appbutton.AppButtonStyle.BLUE);
            this.ManagementApiAppButton.setButtonTitle(ManagementApiAppButtonButtonTitleManagementApiAppButtonButtonTitleManagementApiAppButtonResourcesGe);
            this.aboutTheAppButton.setButtonStyle(com.eldarel.ui.appbutton.AppButtonStyle.DARK_OUTLINE);
            this.aboutTheAppButton.setButtonTitle(aboutTheAppButtonButtonTitleAboutTheAppButtonButtonTitleAboutTheAppButtonResourcesGet);
            this.appButtonLogin.setButtonTitle(appButtonLoginAppButtonTitleAppButtonLoginAppButtonTitleAppButtonLoginResourcesGetS);
            this.appForgotCredentialsButton.setButtonStyle(com.eldarel.ui.appbutton.AppButtonStyle.PLAIN);
            this.appForgotCredentialsButton.setButtonTitle(forgotCredentialsAppButtonAppButtonTitleForgotCredentialsAppButtonAppButtonTitleForgotCredentialsAppB);
            this.inputAgencyName.setInputTitleText(agencyNameAppInputInputTitleTextGetResourcesGe);
            this.inputAgencyName.setInputType(tEXTSINGLELINEAgencyNameAppInputInputtypeTEXTSINGLELINE);
            // The icon drawable is resolved with the input's own context, and getColorFromResource
            // reads R.color.eye_color for that same view.
            this.inputPass.setInputIconRight(androidx.appcompat.content.res.AppCompatResources.getDrawable(this.inputPass.getContext(), R.drawable.enabled_eye));
            this.inputPass.setInputIconRightColor(getColorFromResource(this.inputPass, R.color.eye_color));
            this.inputPass.setInputTitleText(passwordAppInputInputTitleTextGetResourcesGetStri);
            this.inputPass.setInputType(pASSWORDPasswordAppInputInputtypePASSWORD);
            this.inputUserName.setInputTitleText(usernameAppInputInputTitleTextGetResourcesLoginUsernameTxt);
            this.inputUserName.setInputType(tEXTSINGLELINEUsernameAppInputInputtypeTEXTSINGLELINE);
            this.stillNeedHelpLoginAppButton.setButtonStyle(com.eldarel.ui.appbutton.AppButtonStyle.PLAIN);
            this.stillNeedHelpLoginAppButton.setButtonTitle(stillNeedHelpLoginAppButtonButtonTitleStillNeedHelpLoginAppButtonButtonTitleStillNeedHelpLoginAppButtonResourcesG);
            this.termsAndConditionsAppButton.setButtonStyle(com.eldarel.ui.appbutton.AppButtonStyle.LINK);
            this.termsAndConditionsAppButton.setButtonTitle(termsAndConditionsAppButtonButtonTitleTermsAndConditionsAppButtonButtonTitleTermsAndConditionsAppButtonResour);
        }
    }
    /**
     * Only bit 0 is ever tested. The all-ones start is overwritten by invalidateAll in the
     * constructor, and each later access happens inside a synchronized block on this.
     */
    private  long mDirtyFlags = 0xffff_ffff_ffff_ffffL;
}
