/*
 * Base adjuster that keeps a parsed value. The constructor parses the element's text and builds
 * the mapper from that start value. Both setters store the new value first and then sync it, so
 * getText and getPosition always reflect the last value set.
 */
package com.jetbrains.liveEdit.valueAdjuster;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractAdjuster<T> implements ValueAdjuster {
  private final Mapper<T> mapper;
  private T value;

  /**
   * valueFromString and createMapper run here, before any subclass field initializers, so they
   * must not rely on subclass fields.
   */
  protected AbstractAdjuster(@NotNull PsiElement element) {
    value = valueFromString(element.getText());
    mapper = createMapper(value);
  }

  protected abstract T valueFromString(String text);

  protected abstract String valueToString(T value);

  protected abstract void sync(T value);

  protected abstract Mapper<T> createMapper(T startValue);

  @NotNull
  @Override
  public String getText() {
    return valueToString(value);
  }

  @Override
  public double getPosition() {
    return mapper.toPosition(value);
  }

  @Override
  public void setPosition(double position) {
    set(mapper.fromPosition(position));
  }

  @Override
  public void setText(@NotNull String text) {
    set(valueFromString(text));
  }

  private void set(T newValue) {
    value = newValue;
    sync(newValue);
  }
}
