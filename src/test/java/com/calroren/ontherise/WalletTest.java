/*
 * Checks the wallet created on first launch. Its stored private key must yield the address launch
 * returns, and the settings summary must show that address after a fixed prompt. After funding,
 * the balance dialog must show the chain balance.
 */
package com.calroren.ontherise;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.calroren.ontherise.utils.GeneralUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.web3j.crypto.Credentials;

public class WalletTest extends AppTest {

    @Test
    public void firstRunCreatesTheWalletShownInSettings() {
        String address = launch();
        // Deriving the address from the stored key shows that the stored key and the returned
        // address belong together.
        assertEquals(address, Credentials.create(GeneralUtils.retrieveUserEthereumAddressPrivateKey(context())).getAddress());

        navigate(R.id.fragmentSettings, null);
        Preference wallet = ((PreferenceFragmentCompat) screen()).findPreference(context().getString(R.string.PREFERENCE_USER_ETHEREUM_ADDRESS_KEY));
        // Summary format: the prompt string, a newline, then the address.
        assertEquals(context().getString(R.string.transfer_ether_to_following_address) + "\n" + address, wallet.getSummary().toString());
    }

    @Test
    public void balanceDialogShowsTheChainBalance() throws Exception {
        StandIns.fund(launch(), "2.5");
        navigate(R.id.fragmentSettings, null);

        shadowOf(activity).clickMenuItem(R.id.action_show_wallet_balance);
        // The balance text has a space on each side, so 2.5 ether must read exactly " 2.5 ". The
        // dialog may not exist yet, hence the null check inside the wait.
        waitUntil("the balance shows", () -> ShadowDialog.getLatestDialog() != null
                && " 2.5 ".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_wallet_balance)).getText().toString()));
    }
}
