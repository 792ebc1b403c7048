package com.jetbrains.liveEdit.valueAdjuster;

/**
 * Maps values to positions on an adjuster's scale, from 0 to 1, and back.
 */
public interface Mapper<T> {
  T fromPosition(double position);

  double toPosition(T value);

  /**
   * Whole numbers from min to max, evenly spread; positions and values beyond the ends are taken as the ends.
   */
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
