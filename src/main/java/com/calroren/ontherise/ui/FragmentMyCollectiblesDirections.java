/*
 * Builds the navigation actions leading out of the my-collectibles screen, each a NavDirections
 * that keeps its arguments in a map and hands them to the Navigation component as a Bundle through
 * getArguments. The view action needs a collectible from its factory, while the create action
 * starts empty and takes an optional one through setCollectible. Both compare and hash by their
 * argument value and action id, so two actions holding equal arguments count as equal.
 */
package com.calroren.ontherise.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.calroren.ontherise.R;
import com.calroren.ontherise.models.Collectible;

import java.io.Serializable;
import java.util.HashMap;

public class FragmentMyCollectiblesDirections {
  /**
   * Private so the class only serves as a holder for the static factory methods.
   */
  private FragmentMyCollectiblesDirections() {
  }

  @NonNull
  public static ActionFragmentMyCollectiblesToFragmentViewCollectible actionFragmentMyCollectiblesToFragmentViewCollectible(
      @NonNull Collectible collectible) {
    return new ActionFragmentMyCollectiblesToFragmentViewCollectible(collectible);
  }

  @NonNull
  public static ActionFragmentMyCollectiblesToFragmentCreateCollectible actionFragmentMyCollectiblesToFragmentCreateCollectible(
      ) {
    return new ActionFragmentMyCollectiblesToFragmentCreateCollectible();
  }

  public static class ActionFragmentMyCollectiblesToFragmentViewCollectible implements NavDirections {
    /**
     * Keys are argument names; the map is raw, so values are cast back to their type when read.
     */
    private final HashMap arguments = new HashMap();

    private ActionFragmentMyCollectiblesToFragmentViewCollectible(@NonNull Collectible collectible) {
      arguments.put("collectible", collectible);
    }

    /**
     * Replaces the collectible given to the factory and returns this action so calls can be
     * chained.
     */
    @NonNull
    public ActionFragmentMyCollectiblesToFragmentViewCollectible setCollectible(
        @NonNull Collectible collectible) {
      arguments.put("collectible", collectible);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("collectible")) {
        Collectible collectible = (Collectible) arguments.get("collectible");
        // The Collectible class decides the Bundle type: Parcelable if it implements that
        // interface, otherwise Serializable, otherwise an exception; a null value always takes the
        // Parcelable branch, so it is stored as a null Parcelable.
        if (Parcelable.class.isAssignableFrom(Collectible.class) || collectible == null) {
          __result.putParcelable("collectible", Parcelable.class.cast(collectible));
        } else if (Serializable.class.isAssignableFrom(Collectible.class)) {
          __result.putSerializable("collectible", Serializable.class.cast(collectible));
        } else {
          throw new UnsupportedOperationException(Collectible.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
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
      ActionFragmentMyCollectiblesToFragmentViewCollectible that = (ActionFragmentMyCollectiblesToFragmentViewCollectible) object;
      // Key presence is compared before values, since a missing key and a key mapped to null both
      // read back as null.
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
      // Standard 31-based combination; with a null collectible the result is 31 * (31 * 1 + 0) +
      // actionId, that is 961 plus the action id.
      result = 31 * result + (getCollectible() != null ? getCollectible().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionFragmentMyCollectiblesToFragmentViewCollectible(actionId=" + getActionId() + "){"
          + "collectible=" + getCollectible()
          + "}";
    }

    @Override
    public int getActionId() {
      return R.id.action_fragmentMyCollectibles_to_fragmentViewCollectible;
    }
  }

  public static class ActionFragmentMyCollectiblesToFragmentCreateCollectible implements NavDirections {
    /**
     * Empty until setCollectible is called, which is why getArguments has a branch for the key
     * being absent.
     */
    private final HashMap arguments = new HashMap();

    private ActionFragmentMyCollectiblesToFragmentCreateCollectible() {
    }

    @NonNull
    public ActionFragmentMyCollectiblesToFragmentCreateCollectible setCollectible(
        @Nullable Collectible Collectible) {
      // Stored under "Collectible" with a capital C, the same key getArguments and getCollectible
      // read.
      arguments.put("Collectible", Collectible);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("Collectible")) {
        Collectible collectible = (Collectible) arguments.get("Collectible");
        // Same type choice as the view action: Parcelable first, then Serializable, with null
        // values going through putParcelable.
        if (Parcelable.class.isAssignableFrom(Collectible.class) || collectible == null) {
          __result.putParcelable("Collectible", Parcelable.class.cast(collectible));
        } else if (Serializable.class.isAssignableFrom(Collectible.class)) {
          __result.putSerializable("Collectible", Serializable.class.cast(collectible));
        } else {
          throw new UnsupportedOperationException(Collectible.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        // When no collectible was ever set, the bundle still gets the key with a null value, so
        // the receiver sees the argument present but null.
        __result.putSerializable("Collectible", null);
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public Collectible getCollectible() {
      return (Collectible) arguments.get("Collectible");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionFragmentMyCollectiblesToFragmentCreateCollectible that = (ActionFragmentMyCollectiblesToFragmentCreateCollectible) object;
      if (arguments.containsKey("Collectible") != that.arguments.containsKey("Collectible")) {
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
      // Same combination as the view action; an unset or null collectible adds 0, giving 961 plus
      // the action id.
      result = 31 * result + (getCollectible() != null ? getCollectible().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionFragmentMyCollectiblesToFragmentCreateCollectible(actionId=" + getActionId() + "){"
          + "Collectible=" + getCollectible()
          + "}";
    }

    @Override
    public int getActionId() {
      return R.id.action_fragmentMyCollectibles_to_fragmentCreateCollectible;
    }
  }
}
