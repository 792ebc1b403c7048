// Stand-in for the host IDE's Promise: a result to come, or an error.
package org.jetbrains.concurrency;

import com.intellij.util.Consumer;

public interface Promise<T> {
  Promise<T> done(Consumer<? super T> done);
  Promise<T> rejected(Consumer<Throwable> rejected);
}
