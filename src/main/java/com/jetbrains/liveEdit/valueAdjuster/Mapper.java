package com.jetbrains.liveEdit.valueAdjuster;

/** Positions on an adjuster's scale run from 0 to 1. */
public interface Mapper<T> {
  T fromPosition(double position);

  double toPosition(T value);

  /** Positions and values beyond the ends are taken as the ends. */
  class LinearNumberMapper implements Mapper<Integer> {
    private final int min;
    private final int max;

    public LinearNumberMapper(int min, int max) {
      this.min = min;
      this.max = max;
    }

    @Override
    public Integer fromPosition(double position) {
      return (int)Math.round(min + Math.max(0, Math.min(1, position)) * (max - min));
    }

    @Override
    public double toPosition(Integer value) {
      return Math.max(0, Math.min(1, (value - min) / (double)(max - min)));
    }
  }
}
