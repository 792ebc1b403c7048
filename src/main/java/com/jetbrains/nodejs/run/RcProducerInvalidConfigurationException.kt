package com.jetbrains.nodejs.run

/**
 * Thrown when a run configuration producer file holds an entry that can't be turned into a configuration.
 */
class RcProducerInvalidConfigurationException(message: String) : RuntimeException(message)
