/*
 * Holds the single navigation action from the settings screen to the browse screen, which carries
 * a required destination URL as a String argument. The factory stores the URL in an argument map,
 * getArguments copies it into a Bundle for the Navigation component, and equality, hashing and
 * toString all derive from the URL together with the action id.
 */
package com.calroren.ontherise.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.calroren.ontherise.R;

import java.util.HashMap;

public class FragmentSettingsDirections {
  /**
   * Private so the class is used only through its static factory method.
   */
  private FragmentSettingsDirections() {
  }

  @NonNull
  public static ActionFragmentSettingsToFragmentBrowse actionFragmentSettingsToFragmentBrowse(
      @NonNull String destinationUrl) {
    return new ActionFragmentSettingsToFragmentBrowse(destinationUrl);
  }

  public static class ActionFragmentSettingsToFragmentBrowse implements NavDirections {
    /**
     * Keyed by argument name; the constructor always puts "destinationUrl", so the key is present
     * from the start.
     */
    private final HashMap arguments = new HashMap();

    private ActionFragmentSettingsToFragmentBrowse(@NonNull String destinationUrl) {
      arguments.put("destinationUrl", destinationUrl);
    }

    @NonNull
    public ActionFragmentSettingsToFragmentBrowse setDestinationUrl(@NonNull String destinationUrl) {
      arguments.put("destinationUrl", destinationUrl);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("destinationUrl")) {
        String destinationUrl = (String) arguments.get("destinationUrl");
        // The URL goes in with putString under the same key name, which is the key the browse
        // screen reads.
        __result.putString("destinationUrl", destinationUrl);
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getDestinationUrl() {
      return (String) arguments.get("destinationUrl");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionFragmentSettingsToFragmentBrowse that = (ActionFragmentSettingsToFragmentBrowse) object;
      // Key presence is checked before value, since a missing key and a null URL both read back as
      // null.
      if (arguments.containsKey("destinationUrl") != that.arguments.containsKey("destinationUrl")) {
        return false;
      }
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
      // A null URL adds 0, so the hash is then 961 plus the action id; otherwise the String hash
      // takes part as 31 * (31 + urlHash) + actionId.
      result = 31 * result + (getDestinationUrl() != null ? getDestinationUrl().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionFragmentSettingsToFragmentBrowse(actionId=" + getActionId() + "){"
          + "destinationUrl=" + getDestinationUrl()
          + "}";
    }

    @Override
    public int getActionId() {
      return R.id.action_fragmentSettings_to_fragmentBrowse;
    }
  }
}
