/*
 * Builds the navigation actions that lead away from the main fragment, one static factory per
 * action, for the Navigation component's NavController.navigate(NavDirections). Actions without
 * arguments come back as ActionOnlyNavDirections, which hold only the action id. Actions with
 * arguments come back as nested classes that keep their values in a HashMap keyed by argument
 * name. The navigation library asks each NavDirections for getActionId() and getArguments(), and
 * getArguments() copies the map into a Bundle, choosing putParcelable, putSerializable or
 * putString from the argument's type. The nested classes also define equals, hashCode and toString
 * over the action id and their single argument.
 */
package com.calroren.ontherise.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.IdRes;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.calroren.ontherise.R;
import com.calroren.ontherise.models.Collectible;

import java.io.Serializable;
import java.util.HashMap;

public class FragmentMainDirections {
  /**
   * The private constructor prevents instances, so callers reach the actions only through the
   * static factories.
   */
  private FragmentMainDirections() {
  }

  /**
   * Takes no parameter because the Collectible argument is optional for this action; set it with
   * setCollectible before navigating, or leave it unset and null is sent.
   */
  public static ActionFragmentMainToFragmentCreateNft actionFragmentMainToFragmentCreateNft() {
    return new ActionFragmentMainToFragmentCreateNft();
  }

  /**
   * Holds only the action id, so the destination receives an empty arguments Bundle.
   */
  public static NavDirections actionFragmentMainToFragmentMyNfts() {
    return new ActionOnlyNavDirections(R.id.action_fragmentMain_to_fragmentMyNfts);
  }

  /**
   * The collectible is required when the action is built, so this action always carries the
   * argument, even when the value passed is null.
   */
  public static ActionFragmentMainToFragmentViewCollectible actionFragmentMainToFragmentViewCollectible(
      Collectible collectible) {
    return new ActionFragmentMainToFragmentViewCollectible(collectible);
  }

  /**
   * destinationUrl goes into the Bundle as a String under the key destinationUrl.
   */
  public static ActionFragmentMainToFragmentBrowse actionFragmentMainToFragmentBrowse(
      String destinationUrl) {
    return new ActionFragmentMainToFragmentBrowse(destinationUrl);
  }

  public static NavDirections actionFragmentMainToFragmentHelp() {
    return new ActionOnlyNavDirections(R.id.action_fragmentMain_to_fragmentHelp);
  }

  public static NavDirections actionFragmentMainToFragmentViewOpenseaCollectibles() {
    return new ActionOnlyNavDirections(R.id.action_fragmentMain_to_fragmentViewOpenseaCollectibles);
  }

  public static NavDirections actionFragmentMainToFragmentViewOnTheRiseCollectibles() {
    return new ActionOnlyNavDirections(R.id.action_fragmentMain_to_fragmentViewOnTheRiseCollectibles);
  }

  public static NavDirections actionFragmentMainToFragmentSettings() {
    return new ActionOnlyNavDirections(R.id.action_fragmentMain_to_fragmentSettings);
  }

  /**
   * Takes the same argument under the same key as actionFragmentMainToFragmentViewCollectible and
   * differs only in the action id it returns.
   */
  public static ActionFragmentMainToFragmentViewCollectible2 actionFragmentMainToFragmentViewCollectible2(
      Collectible collectible) {
    return new ActionFragmentMainToFragmentViewCollectible2(collectible);
  }

  public static NavDirections actionFragmentMainToFragmentAppUpdate() {
    return new ActionOnlyNavDirections(R.id.action_fragmentMain_to_fragmentAppUpdate);
  }

  public static class ActionFragmentMainToFragmentCreateNft implements NavDirections {
    /**
     * Raw HashMap from argument name to value; each key must match the argument name the
     * destination reads, here "Collectible" with a capital C.
     */
    private final HashMap arguments = new HashMap();

    private ActionFragmentMainToFragmentCreateNft() {
    }

    /**
     * Returns this so the call can be chained onto the factory; calling it again replaces the
     * earlier value.
     */
    public ActionFragmentMainToFragmentCreateNft setCollectible(Collectible Collectible) {
      this.arguments.put("Collectible", Collectible);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // When the setter was never called, the else branch still puts the key with a null value, so
      // the destination always finds "Collectible" in its arguments.
      if (arguments.containsKey("Collectible")) {
        Collectible Collectible = (Collectible) arguments.get("Collectible");
        // The check is made on the Collectible class, not on the instance, so every call takes the
        // same branch; a null value also goes through putParcelable, which stores null under the
        // key.
        if (Parcelable.class.isAssignableFrom(Collectible.class) || Collectible == null) {
          __result.putParcelable("Collectible", (Parcelable) Parcelable.class.cast(Collectible));
        } else if (Serializable.class.isAssignableFrom(Collectible.class)) {
          __result.putSerializable("Collectible", (Serializable) Serializable.class.cast(Collectible));
        } else {
          // Reached only if Collectible implements neither interface, and then the failure comes
          // when navigating, not when the action is built.
          throw new UnsupportedOperationException(Collectible.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      } else {
        __result.putSerializable("Collectible", null);
      }
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      return R.id.action_fragmentMain_to_fragmentCreateNft;
    }

    @SuppressWarnings("unchecked")
    public Collectible getCollectible() {
      return (Collectible) arguments.get("Collectible");
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionFragmentMainToFragmentCreateNft that = (ActionFragmentMainToFragmentCreateNft) object;
      // Key presence is compared first, so an action whose argument was never set is unequal to
      // one explicitly set to null, even though both produce a Bundle holding null.
      if (arguments.containsKey("Collectible") != that.arguments.containsKey("Collectible")) {
        return false;
      }
      // Null-safe value comparison: two nulls match, a null and a non-null do not, and otherwise
      // Collectible.equals decides.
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
      // With a null collectible the result is 31 * (31 * 1 + 0) + actionId, that is 961 +
      // actionId; equal actions hash alike because the same fields feed equals and hashCode.
      result = 31 * result + (getCollectible() != null ? getCollectible().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints the action id and the argument, relying on Collectible.toString() for the value's
      // text.
      return "ActionFragmentMainToFragmentCreateNft(actionId=" + getActionId() + "){"
          + "Collectible=" + getCollectible()
          + "}";
    }
  }

  public static class ActionFragmentMainToFragmentViewCollectible implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionFragmentMainToFragmentViewCollectible(Collectible collectible) {
      // The constructor always stores the key and nothing removes it, so the containsKey check in
      // getArguments always passes for this class.
      this.arguments.put("collectible", collectible);
    }

    public ActionFragmentMainToFragmentViewCollectible setCollectible(Collectible collectible) {
      this.arguments.put("collectible", collectible);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("collectible")) {
        Collectible collectible = (Collectible) arguments.get("collectible");
        // Same class-level check as in the create action, but with no else branch adding a null
        // key, because the key is always present here.
        if (Parcelable.class.isAssignableFrom(Collectible.class) || collectible == null) {
          __result.putParcelable("collectible", (Parcelable) Parcelable.class.cast(collectible));
        } else if (Serializable.class.isAssignableFrom(Collectible.class)) {
          __result.putSerializable("collectible", (Serializable) Serializable.class.cast(collectible));
        } else {
          throw new UnsupportedOperationException(Collectible.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      return R.id.action_fragmentMain_to_fragmentViewCollectible;
    }

    @SuppressWarnings("unchecked")
    public Collectible getCollectible() {
      return (Collectible) arguments.get("collectible");
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionFragmentMainToFragmentViewCollectible that = (ActionFragmentMainToFragmentViewCollectible) object;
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
      result = 31 * result + (getCollectible() != null ? getCollectible().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionFragmentMainToFragmentViewCollectible(actionId=" + getActionId() + "){"
          + "collectible=" + getCollectible()
          + "}";
    }
  }

  public static class ActionFragmentMainToFragmentBrowse implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionFragmentMainToFragmentBrowse(String destinationUrl) {
      // A null URL is stored as well; putString then places null in the Bundle under the same key.
      this.arguments.put("destinationUrl", destinationUrl);
    }

    public ActionFragmentMainToFragmentBrowse setDestinationUrl(String destinationUrl) {
      this.arguments.put("destinationUrl", destinationUrl);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("destinationUrl")) {
        String destinationUrl = (String) arguments.get("destinationUrl");
        __result.putString("destinationUrl", destinationUrl);
      }
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      return R.id.action_fragmentMain_to_fragmentBrowse;
    }

    @SuppressWarnings("unchecked")
    public String getDestinationUrl() {
      return (String) arguments.get("destinationUrl");
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionFragmentMainToFragmentBrowse that = (ActionFragmentMainToFragmentBrowse) object;
      if (arguments.containsKey("destinationUrl") != that.arguments.containsKey("destinationUrl")) {
        return false;
      }
      // String.equals compares the URLs by text, so two actions built from equal strings are
      // equal.
      if (getDestinationUrl() != null ? !getDestinationUrl().equals(that.getDestinationUrl()) : that.getDestinationUrl() != null) {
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
      // For destinationUrl "a", whose hashCode is 97, the result is 31 * (31 + 97) + actionId,
      // that is 3968 + actionId.
      result = 31 * result + (getDestinationUrl() != null ? getDestinationUrl().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionFragmentMainToFragmentBrowse(actionId=" + getActionId() + "){"
          + "destinationUrl=" + getDestinationUrl()
          + "}";
    }
  }

  public static class ActionFragmentMainToFragmentViewCollectible2 implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionFragmentMainToFragmentViewCollectible2(Collectible collectible) {
      // Same rule as the first view-collectible constructor: the key is set once here and
      // afterwards is only replaced by the setter.
      this.arguments.put("collectible", collectible);
    }

    public ActionFragmentMainToFragmentViewCollectible2 setCollectible(Collectible collectible) {
      this.arguments.put("collectible", collectible);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("collectible")) {
        Collectible collectible = (Collectible) arguments.get("collectible");
        if (Parcelable.class.isAssignableFrom(Collectible.class) || collectible == null) {
          __result.putParcelable("collectible", (Parcelable) Parcelable.class.cast(collectible));
        } else if (Serializable.class.isAssignableFrom(Collectible.class)) {
          __result.putSerializable("collectible", (Serializable) Serializable.class.cast(collectible));
        } else {
          throw new UnsupportedOperationException(Collectible.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      // The only member whose result differs from ActionFragmentMainToFragmentViewCollectible;
      // equals still treats the two as unequal, because the getClass() comparison fails first.
      return R.id.action_fragmentMain_to_fragmentViewCollectible2;
    }

    @SuppressWarnings("unchecked")
    public Collectible getCollectible() {
      return (Collectible) arguments.get("collectible");
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionFragmentMainToFragmentViewCollectible2 that = (ActionFragmentMainToFragmentViewCollectible2) object;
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
      result = 31 * result + (getCollectible() != null ? getCollectible().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionFragmentMainToFragmentViewCollectible2(actionId=" + getActionId() + "){"
          + "collectible=" + getCollectible()
          + "}";
    }
  }
}
