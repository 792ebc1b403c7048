package com.jetbrains.liveEdit.update;

import com.intellij.openapi.vfs.VirtualFile;

import java.util.HashMap;
import java.util.Map;

/** Hot swaps in flight per file (guarded by the map's monitor). */
public class UpdateState {
  public final Map<VirtualFile, ScriptHotSwapTask> scriptHotSwapTaskMap = new HashMap<>();
}
