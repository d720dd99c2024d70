/*
 * Holds five navigation actions that leave the collectible view screen. Each is a NavDirections
 * that pairs a fixed action resource id with the one argument it carries: a destination URL
 * string, a Collectible, or a FlagContent. A caller gets an action from a static factory and may
 * replace its argument with the setter. NavController.navigate reads getActionId and getArguments
 * from it. Each action keeps its argument in a private raw HashMap under the same name it uses as
 * the Bundle key. equals and hashCode combine that argument with the action id.
 */
package com.calroren.ontherise.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.calroren.ontherise.R;
import com.calroren.ontherise.models.Collectible;
import com.calroren.ontherise.models.FlagContent;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Only a holder for the static factories below; the private constructor keeps it from being
 * instantiated.
 */
public class FragmentViewCollectibleDirections {
  private FragmentViewCollectibleDirections() {
  }

  /**
   * The URL goes straight into the returned action's map, so a later setDestinationUrl call on
   * that object replaces it.
   */
  @NonNull
  public static ActionFragmentViewCollectibleToFragmentBrowse actionFragmentViewCollectibleToFragmentBrowse(
      @NonNull String destinationUrl) {
    return new ActionFragmentViewCollectibleToFragmentBrowse(destinationUrl);
  }

  @NonNull
  public static ActionFragmentViewCollectibleToFragmentViewCollectibleImage actionFragmentViewCollectibleToFragmentViewCollectibleImage(
      @NonNull Collectible collectible) {
    return new ActionFragmentViewCollectibleToFragmentViewCollectibleImage(collectible);
  }

  @NonNull
  public static ActionFragmentViewCollectibleToFragmentCollectibleDiscussion actionFragmentViewCollectibleToFragmentCollectibleDiscussion(
      @NonNull Collectible collectible) {
    return new ActionFragmentViewCollectibleToFragmentCollectibleDiscussion(collectible);
  }

  /**
   * FlagContent is the only argument type here that is not a Collectible; the returned action
   * rejects null when it is constructed.
   */
  @NonNull
  public static ActionFragmentViewCollectibleToFragmentFlagContent actionFragmentViewCollectibleToFragmentFlagContent(
      @NonNull FlagContent flagContent) {
    return new ActionFragmentViewCollectibleToFragmentFlagContent(flagContent);
  }

  @NonNull
  public static ActionFragmentViewCollectibleToFragmentShareToBadger actionFragmentViewCollectibleToFragmentShareToBadger(
      @NonNull Collectible collectible) {
    return new ActionFragmentViewCollectibleToFragmentShareToBadger(collectible);
  }

  /**
   * Carries the destination URL as a String, which getArguments writes with putString, so it needs
   * none of the Parcelable or Serializable checks the other actions make.
   */
  public static class ActionFragmentViewCollectibleToFragmentBrowse implements NavDirections {
    /**
     * Raw map from argument name to value; the key "destinationUrl" is also the Bundle key written
     * in getArguments, so both places must change together.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionFragmentViewCollectibleToFragmentBrowse(@NonNull String destinationUrl) {
      // There is no null check here, so a null URL is stored and later written to the Bundle as a
      // null string.
      this.arguments.put("destinationUrl", destinationUrl);
    }

    /**
     * Overwrites the stored URL in place and returns this so calls can be chained.
     */
    @NonNull
    public ActionFragmentViewCollectibleToFragmentBrowse setDestinationUrl(
        @NonNull String destinationUrl) {
      this.arguments.put("destinationUrl", destinationUrl);
      return this;
    }

    /**
     * Builds a fresh Bundle on every call, so changes made to the returned Bundle do not reach the
     * action.
     */
    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The constructor always stores this key, so this branch is taken for every instance created
      // through the factory.
      if (arguments.containsKey("destinationUrl")) {
        String destinationUrl = (String) arguments.get("destinationUrl");
        __result.putString("destinationUrl", destinationUrl);
      }
      return __result;
    }

    /**
     * Reads back the value last put by the constructor or the setter.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public String getDestinationUrl() {
      return (String) arguments.get("destinationUrl");
    }

    /**
     * Two actions are equal only when they are the same class, agree on whether the URL key is
     * present, hold equal URLs (two nulls count as equal) and share the action id.
     */
    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionFragmentViewCollectibleToFragmentBrowse that = (ActionFragmentViewCollectibleToFragmentBrowse) object;
      if (arguments.containsKey("destinationUrl") != that.arguments.containsKey("destinationUrl")) {
        return false;
      }
      if (getDestinationUrl() != null ? !getDestinationUrl().equals(that.getDestinationUrl()) : that.getDestinationUrl() != null) {
        return false;
      }
      // The class check above already matched and getActionId returns a constant per class, so the
      // ids are equal by this point.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    /**
     * Combines the URL hash and the action id with the usual multiplier of 31. With a null URL the
     * result is 31 * (31 * 1 + 0) + id, that is 961 + id, which agrees with equals treating two
     * null URLs as equal.
     */
    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getDestinationUrl() != null ? getDestinationUrl().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    /**
     * The output shows the resource id as an int and the URL through string concatenation, which
     * prints a null URL as "null".
     */
    @Override
    public String toString() {
      return "ActionFragmentViewCollectibleToFragmentBrowse(actionId=" + getActionId() + "){"
          + "destinationUrl=" + getDestinationUrl()
          + "}";
    }

    /**
     * NavController resolves this action resource id against the current destination to find the
     * target screen.
     */
    @Override
    public int getActionId() {
      return R.id.action_fragmentViewCollectible_to_fragmentBrowse;
    }
  }

  /**
   * Carries a Collectible to the image screen under the key "collectible", the same key
   * FragmentViewCollectibleImageArgs.fromBundle requires.
   */
  public static class ActionFragmentViewCollectibleToFragmentViewCollectibleImage implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionFragmentViewCollectibleToFragmentViewCollectibleImage(
        @NonNull Collectible collectible) {
      // Stored without a null check; getArguments then writes a null Collectible through the
      // Parcelable branch.
      this.arguments.put("collectible", collectible);
    }

    @NonNull
    public ActionFragmentViewCollectibleToFragmentViewCollectibleImage setCollectible(
        @NonNull Collectible collectible) {
      this.arguments.put("collectible", collectible);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("collectible")) {
        Collectible collectible = (Collectible) arguments.get("collectible");
        // Storage is chosen by the declared type, not the runtime object. If Collectible
        // implements Parcelable, or the value is null, it is put as a Parcelable (casting null is
        // allowed). Otherwise, if Collectible implements Serializable, it is put as a
        // Serializable.
        if (Parcelable.class.isAssignableFrom(Collectible.class) || collectible == null) {
          __result.putParcelable("collectible", Parcelable.class.cast(collectible));
        } else if (Serializable.class.isAssignableFrom(Collectible.class)) {
          __result.putSerializable("collectible", Serializable.class.cast(collectible));
        } else {
          // Reached only when Collectible implements neither interface and the value is non-null,
          // so the failure appears when navigation reads the arguments, not when the action is
          // built.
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

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionFragmentViewCollectibleToFragmentViewCollectibleImage that = (ActionFragmentViewCollectibleToFragmentViewCollectibleImage) object;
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
      return "ActionFragmentViewCollectibleToFragmentViewCollectibleImage(actionId=" + getActionId() + "){"
          + "collectible=" + getCollectible()
          + "}";
    }

    @Override
    public int getActionId() {
      return R.id.action_fragmentViewCollectible_to_fragmentViewCollectibleImage;
    }
  }

  /**
   * Same shape as the image action, but it takes the Collectible to the discussion screen under
   * its own action id; the argument key is again "collectible".
   */
  public static class ActionFragmentViewCollectibleToFragmentCollectibleDiscussion implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionFragmentViewCollectibleToFragmentCollectibleDiscussion(
        @NonNull Collectible collectible) {
      this.arguments.put("collectible", collectible);
    }

    @NonNull
    public ActionFragmentViewCollectibleToFragmentCollectibleDiscussion setCollectible(
        @NonNull Collectible collectible) {
      this.arguments.put("collectible", collectible);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("collectible")) {
        Collectible collectible = (Collectible) arguments.get("collectible");
        // Same Parcelable-then-Serializable choice as in the image action; a null Collectible
        // takes the first branch.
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

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionFragmentViewCollectibleToFragmentCollectibleDiscussion that = (ActionFragmentViewCollectibleToFragmentCollectibleDiscussion) object;
      if (arguments.containsKey("collectible") != that.arguments.containsKey("collectible")) {
        return false;
      }
      // Two discussion actions built separately for equal Collectibles are equal, because this
      // relies on Collectible.equals rather than on identity.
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
      return "ActionFragmentViewCollectibleToFragmentCollectibleDiscussion(actionId=" + getActionId() + "){"
          + "collectible=" + getCollectible()
          + "}";
    }

    @Override
    public int getActionId() {
      return R.id.action_fragmentViewCollectible_to_fragmentCollectibleDiscussion;
    }
  }

  /**
   * Carries a FlagContent instead of a Collectible. Unlike the URL, image and discussion actions,
   * it refuses null both at construction and in the setter.
   */
  public static class ActionFragmentViewCollectibleToFragmentFlagContent implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionFragmentViewCollectibleToFragmentFlagContent(
        @NonNull FlagContent flagContent) {
      // Rejects null up front with IllegalArgumentException. As a result, getFlagContent never
      // returns null for an instance made through the factory, and the null half of the test in
      // getArguments is never true.
      if (flagContent == null) {
        throw new IllegalArgumentException("Argument \"flagContent\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("flagContent", flagContent);
    }

    @NonNull
    public ActionFragmentViewCollectibleToFragmentFlagContent setFlagContent(
        @NonNull FlagContent flagContent) {
      // Same guard as the constructor, so the non-null rule still holds after the value is
      // replaced.
      if (flagContent == null) {
        throw new IllegalArgumentException("Argument \"flagContent\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("flagContent", flagContent);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("flagContent")) {
        FlagContent flagContent = (FlagContent) arguments.get("flagContent");
        // FlagContent goes through the same declared-type test: Parcelable first, then
        // Serializable, otherwise UnsupportedOperationException.
        if (Parcelable.class.isAssignableFrom(FlagContent.class) || flagContent == null) {
          __result.putParcelable("flagContent", Parcelable.class.cast(flagContent));
        } else if (Serializable.class.isAssignableFrom(FlagContent.class)) {
          __result.putSerializable("flagContent", Serializable.class.cast(flagContent));
        } else {
          throw new UnsupportedOperationException(FlagContent.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public FlagContent getFlagContent() {
      return (FlagContent) arguments.get("flagContent");
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionFragmentViewCollectibleToFragmentFlagContent that = (ActionFragmentViewCollectibleToFragmentFlagContent) object;
      if (arguments.containsKey("flagContent") != that.arguments.containsKey("flagContent")) {
        return false;
      }
      if (getFlagContent() != null ? !getFlagContent().equals(that.getFlagContent()) : that.getFlagContent() != null) {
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
      // The hash mixes the argument's hashCode with the action id. For these actions to behave in
      // hashed collections, FlagContent's hashCode must agree with its equals.
      result = 31 * result + (getFlagContent() != null ? getFlagContent().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionFragmentViewCollectibleToFragmentFlagContent(actionId=" + getActionId() + "){"
          + "flagContent=" + getFlagContent()
          + "}";
    }

    @Override
    public int getActionId() {
      return R.id.action_fragmentViewCollectible_to_fragmentFlagContent;
    }
  }

  /**
   * Sends a Collectible to the share screen and, like the flag action, rejects a null Collectible
   * in both the constructor and the setter.
   */
  public static class ActionFragmentViewCollectibleToFragmentShareToBadger implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionFragmentViewCollectibleToFragmentShareToBadger(
        @NonNull Collectible collectible) {
      // Because this throws before anything is stored, the action is never created with a null
      // Collectible, and its map always holds a non-null value.
      if (collectible == null) {
        throw new IllegalArgumentException("Argument \"collectible\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("collectible", collectible);
    }

    @NonNull
    public ActionFragmentViewCollectibleToFragmentShareToBadger setCollectible(
        @NonNull Collectible collectible) {
      if (collectible == null) {
        throw new IllegalArgumentException("Argument \"collectible\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("collectible", collectible);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("collectible")) {
        Collectible collectible = (Collectible) arguments.get("collectible");
        // Since null is excluded, the branch depends only on whether Collectible implements
        // Parcelable or Serializable.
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

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionFragmentViewCollectibleToFragmentShareToBadger that = (ActionFragmentViewCollectibleToFragmentShareToBadger) object;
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
      return "ActionFragmentViewCollectibleToFragmentShareToBadger(actionId=" + getActionId() + "){"
          + "collectible=" + getCollectible()
          + "}";
    }

    @Override
    public int getActionId() {
      return R.id.action_fragmentViewCollectible_to_fragmentShareToBadger;
    }
  }
}
