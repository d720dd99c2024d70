/*
 * Describes the one navigation action from the discussion screen to the flag-content screen. The
 * static factory builds an action object that stores a required FlagContent in a HashMap. The nav
 * controller reads the destination from getActionId and the payload from getArguments, which packs
 * it into a Bundle under "flagContent". Equality and hashing cover both the payload and the action
 * ID.
 */
package com.calroren.ontherise.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.calroren.ontherise.R;
import com.calroren.ontherise.models.FlagContent;

import java.io.Serializable;
import java.util.HashMap;

public class FragmentCollectibleDiscussionDirections {
  /**
   * Private, so the class only serves as a holder for the static factory.
   */
  private FragmentCollectibleDiscussionDirections() {
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ActionFragmentCollectibleDiscussionToFragmentFlagContent actionFragmentCollectibleDiscussionToFragmentFlagContent(
      @NonNull FlagContent flagContent) {
    return new ActionFragmentCollectibleDiscussionToFragmentFlagContent(flagContent);
  }

  public static class ActionFragmentCollectibleDiscussionToFragmentFlagContent implements NavDirections {
    @SuppressWarnings("unchecked")
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionFragmentCollectibleDiscussionToFragmentFlagContent(
        @NonNull FlagContent flagContent) {
      // Null is refused at run time because the NonNull annotation is not enforced when the code
      // runs.
      if (flagContent == null) {
        throw new IllegalArgumentException("Argument \"flagContent\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("flagContent", flagContent);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionFragmentCollectibleDiscussionToFragmentFlagContent setFlagContent(
        @NonNull FlagContent flagContent) {
      if (flagContent == null) {
        throw new IllegalArgumentException("Argument \"flagContent\" is marked as non-null but was passed a null value.");
      }
      // Replaces the stored payload and returns this, so calls can be chained.
      this.arguments.put("flagContent", flagContent);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("flagContent")) {
        FlagContent flagContent = (FlagContent) arguments.get("flagContent");
        // Parcelable types are written with putParcelable and Serializable ones with
        // putSerializable. A type that is neither throws UnsupportedOperationException when the
        // arguments are requested.
        if (Parcelable.class.isAssignableFrom(FlagContent.class) || flagContent == null) {
          __result.putParcelable("flagContent", (Parcelable) Parcelable.class.cast(flagContent));
        } else if (Serializable.class.isAssignableFrom(FlagContent.class)) {
          __result.putSerializable("flagContent", (Serializable) Serializable.class.cast(flagContent));
        } else {
          throw new UnsupportedOperationException(FlagContent.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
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
      ActionFragmentCollectibleDiscussionToFragmentFlagContent that = (ActionFragmentCollectibleDiscussionToFragmentFlagContent) object;
      if (arguments.containsKey("flagContent") != that.arguments.containsKey("flagContent")) {
        return false;
      }
      if (getFlagContent() != null ? !getFlagContent().equals(that.getFlagContent()) : that.getFlagContent() != null) {
        return false;
      }
      // Two actions with equal payloads still differ if their action IDs differ.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getFlagContent() != null ? getFlagContent().hashCode() : 0);
      // Example: a null payload gives 31 * (31 * 1 + 0) + actionId, that is 961 plus the action
      // ID.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionFragmentCollectibleDiscussionToFragmentFlagContent(actionId=" + getActionId() + "){"
          + "flagContent=" + getFlagContent()
          + "}";
    }

    @Override
    public int getActionId() {
      // Fixed resource ID of the navigation action.
      return R.id.action_fragmentCollectibleDiscussion_to_fragmentFlagContent;
    }
  }
}
