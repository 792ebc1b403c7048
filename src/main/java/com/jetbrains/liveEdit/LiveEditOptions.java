/*
 * Application settings for live editing, saved in editor.xml: element highlighting, restart on
 * failed hot swap, update policy and the auto-sync delay. The serializer reads the instance itself
 * as state, and loadState copies stored values in, then pushes the highlighting flag to
 * ElementHighlighter.
 */
package com.jetbrains.liveEdit;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.util.xmlb.XmlSerializerUtil;
import com.intellij.util.xmlb.annotations.Attribute;
import com.jetbrains.liveEdit.highlighting.ElementHighlighter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@State(
  name = "LiveEditOptions",
  storages = {
    @Storage("editor.xml")
  }
)
public class LiveEditOptions implements PersistentStateComponent<LiveEditOptions> {
  // Milliseconds the sync alarm waits after the latest edit before flushing.
  static final int DEFAULT_AUTO_DELAY = 300;

  private boolean elementHighlighting;
  private boolean restartIfHotSwapFailed;
  private UpdatePolicy updatePolicy = UpdatePolicy.MANUAL;
  private int autoDelay = DEFAULT_AUTO_DELAY;

  public LiveEditOptions() {
    // Highlighting defaults to on, except in unit test mode.
    elementHighlighting = !ApplicationManager.getApplication().isUnitTestMode();
  }

  public static LiveEditOptions getInstance() {
    return ServiceManager.getService(LiveEditOptions.class);
  }

  public void setLiveEditing(boolean value) {
    // Maps only to AUTO or MANUAL; DISABLED cannot be set this way.
    updatePolicy = value ? UpdatePolicy.AUTO : UpdatePolicy.MANUAL;
  }

  public void setElementHighlighting(boolean value) {
    setElementHighlighting(value, false);
  }

  public boolean isElementHighlighting() {
    return elementHighlighting;
  }

  public void setElementHighlighting(boolean value, boolean userInitiatedAction) {
    // An unchanged value returns early; only a user-initiated change reaches the highlighter at
    // once.
    if (elementHighlighting == value) {
      return;
    }

    elementHighlighting = value;
    if (userInitiatedAction) {
      ElementHighlighter.getInstance().setEnabled(value);
    }
  }

  @Attribute
  public boolean isRestartIfHotSwapFailed() {
    return restartIfHotSwapFailed;
  }

  public void setRestartIfHotSwapFailed(boolean restartIfHotSwapFailed) {
    this.restartIfHotSwapFailed = restartIfHotSwapFailed;
  }

  @Attribute
  @NotNull
  public UpdatePolicy getUpdatePolicy() {
    return updatePolicy;
  }

  public void setUpdatePolicy(@Nullable UpdatePolicy updatePolicy) {
    // Null becomes MANUAL, so the @NotNull getter holds.
    this.updatePolicy = updatePolicy == null ? UpdatePolicy.MANUAL : updatePolicy;
  }

  @Attribute
  public int getAutoDelay() {
    return autoDelay;
  }

  public void setAutoDelay(int autoDelay) {
    this.autoDelay = autoDelay;
  }

  @Override
  public LiveEditOptions getState() {
    // Returns itself, so the serializer reads the live fields.
    return this;
  }

  @Override
  public void loadState(LiveEditOptions state) {
    XmlSerializerUtil.copyBean(state, this);
    // Copying the fields does not update the highlighter, so it is synced here.
    ElementHighlighter.getInstance().setEnabled(elementHighlighting);
  }
}
