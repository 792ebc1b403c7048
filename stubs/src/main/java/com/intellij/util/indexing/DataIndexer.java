// Stand-in for the host IDE's DataIndexer: what an index keeps of one input, key to value.
package com.intellij.util.indexing;

import java.util.Map;

public interface DataIndexer<Key, Value, Data> {
  Map<Key, Value> map(Data inputData);
}
