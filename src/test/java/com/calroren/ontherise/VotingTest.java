/*
 * Votes on a collectible through the view screen and checks the results both in the UI and in the
 * chain's voting contract, and checks that an unfunded wallet cannot vote. The up-then-down test
 * funds the launched wallet with 2 ether, then waits until the view model reports both enough
 * balance and votes read. After each thumb click it waits for the net-vote text to change before
 * querying NFTVoting directly.
 */
package com.calroren.ontherise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.calroren.ontherise.contracts.NFTVoting;
import com.calroren.ontherise.ui.FragmentViewCollectibleViewModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.web3j.tx.ReadonlyTransactionManager;
import org.web3j.tx.gas.DefaultGasProvider;

import java.math.BigDecimal;
import java.math.BigInteger;

public class VotingTest extends AppTest {

    @Test
    public void upThenDownVotesOnTheChain() throws Exception {
        String address = launch();
        StandIns.fund(address, "2");
        navigate(R.id.fragmentViewCollectible, args("collectible", collectible(3, StandIns.OTHER_USER.getAddress(), "Dunk")));
        // Taken from the activity's ViewModelProvider, so the wait below only works if the screen
        // uses this same activity-scoped instance.
        FragmentViewCollectibleViewModel votes = new ViewModelProvider(activity).get(FragmentViewCollectibleViewModel.class);
        waitUntil("the votes are read", () -> Boolean.TRUE.equals(votes.getHasMinimumWalletBalance().getValue())
                && Boolean.TRUE.equals(votes.getRetrievedVotes().getValue()));
        // A read-only manager is enough because the test only calls view functions, issued as the
        // launched address.
        NFTVoting voting = NFTVoting.load(StandIns.NFT_VOTING, StandIns.CHAIN, new ReadonlyTransactionManager(StandIns.CHAIN, address), new DefaultGasProvider());

        click(R.id.iv_thump_up);
        waitUntil("the up vote counts", () -> "1".equals(text(R.id.tv_net_votes)));
        assertEquals(BigInteger.ONE, voting.getNetVoteCount(StandIns.ON_THE_RISE, BigInteger.valueOf(3)).send());

        click(R.id.iv_thump_up);
        // Repeating the same vote yields this message instead of a second vote.
        assertEquals("You've already submitted this vote for this collectible", text(R.id.tv_voting_user_message));

        click(R.id.iv_thump_down);
        waitUntil("the down vote counts", () -> "0".equals(text(R.id.tv_net_votes)));
        // A down vote after an up vote brings the net count from 1 back to 0, and the user's
        // recorded vote becomes -1.
        assertEquals(BigInteger.ZERO, voting.getNetVoteCount(StandIns.ON_THE_RISE, BigInteger.valueOf(3)).send());
        assertEquals(BigInteger.valueOf(-1), voting.getUserVote(StandIns.ON_THE_RISE, address, BigInteger.valueOf(3)).send());
        // Two votes at 0.01 each, plus gas.
        assertTrue(StandIns.balance(address).compareTo(new BigDecimal("1.98")) < 0);
    }

    @Test
    public void tooLittleBalanceDimsTheThumbs() {
        launch();
        navigate(R.id.fragmentViewCollectible, args("collectible", collectible(3, StandIns.OTHER_USER.getAddress(), "Dunk")));
        // The wallet is never funded here, so once the balance is read the thumbs are expected to
        // dim to alpha 0.25.
        waitUntil("the balance is read", () -> view(R.id.iv_thump_up).getAlpha() == .25f);

        click(R.id.iv_thump_up);
        assertEquals("Insufficient crypto balance to vote", ShadowToast.getTextOfLatestToast());
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }
}
