/*
 * Builds the navigation request that moves from the create-collectible screen to the
 * view-collectible screen, carrying one Collectible. The static factory creates the action object,
 * which keeps the collectible in a map under the key "collectible". The navigation framework then
 * asks that object for its action id and for a Bundle built from the map. Equality and hashing
 * cover both the collectible and the action id, so two requests match only when both agree.
 */
package com.calroren.ontherise.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.calroren.ontherise.R;
import com.calroren.ontherise.models.Collectible;

import java.io.Serializable;
import java.util.HashMap;

public class FragmentCreateCollectibleDirections {
    private FragmentCreateCollectibleDirections() {
    }

    /**
     * Only way for callers to get the action, since its constructor is private; the collectible is
     * stored as given, with no null check.
     */
    @NonNull
    public static ActionFragmentCreateCollectibleToFragmentViewCollectible actionFragmentCreateCollectibleToFragmentViewCollectible(
            @NonNull Collectible collectible) {
        return new ActionFragmentCreateCollectibleToFragmentViewCollectible(collectible);
    }

    public static class ActionFragmentCreateCollectibleToFragmentViewCollectible
            implements NavDirections {
        /**
         * Raw map of arguments by name; the constructor always puts the "collectible" key, and
         * getArguments, equals and hashCode read it.
         */
        private final HashMap arguments = new HashMap();

        private ActionFragmentCreateCollectibleToFragmentViewCollectible(
                @NonNull Collectible collectible) {
            this.arguments.put("collectible", collectible);
        }

        @NonNull
        public ActionFragmentCreateCollectibleToFragmentViewCollectible setCollectible(
                @NonNull Collectible collectible) {
            this.arguments.put("collectible", collectible);
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            // Copies the stored collectible into a new Bundle. Parcelable is tried first, and a
            // null value also goes through putParcelable; Serializable is used only when
            // Collectible is not Parcelable, and a type that is neither throws at this call.
            Bundle __result = new Bundle();
            if (arguments.containsKey("collectible")) {
                Collectible collectible = (Collectible) arguments.get("collectible");
                if (Parcelable.class.isAssignableFrom(Collectible.class) || collectible == null) {
                    __result.putParcelable("collectible", Parcelable.class.cast(collectible));
                } else if (Serializable.class.isAssignableFrom(Collectible.class)) {
                    __result.putSerializable("collectible", Serializable.class.cast(collectible));
                } else {
                    throw new UnsupportedOperationException(Collectible.class.getName()
                            + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            return __result;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public Collectible getCollectible() {
            return (Collectible) arguments.get("collectible");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionFragmentCreateCollectibleToFragmentViewCollectible that = (ActionFragmentCreateCollectibleToFragmentViewCollectible) object;
            // Key presence is compared first, so an action whose map lacks the key never equals
            // one that holds it, even when the other holds null.
            if (arguments.containsKey("collectible") != that.arguments.containsKey("collectible")) {
                return false;
            }
            if (getCollectible() != null ? !getCollectible().equals(that.getCollectible()) : that.getCollectible() != null) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            // Mixes the collectible's hash (0 for null) with the action id using multiplier 31;
            // for example, a null collectible gives 31, then 31 * 31 + actionId = 961 + actionId.
            result = 31 * result + (getCollectible() != null ? getCollectible().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionFragmentCreateCollectibleToFragmentViewCollectible(actionId=" + getActionId() + "){"
                    + "collectible=" + getCollectible()
                    + "}";
        }

        @Override
        public int getActionId() {
            // Fixed resource id naming this action in the navigation graph; NavController uses it
            // to find the destination.
            return R.id.action_fragmentCreateCollectible_to_fragmentViewCollectible;
        }
    }
}
