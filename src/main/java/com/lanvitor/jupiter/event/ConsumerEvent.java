/*
 * Empty marker posted on the default EventBus by EventPublisher.postConsumerEvent, so subscribers
 * react to its type alone.
 */
package com.lanvitor.jupiter.event;

public class ConsumerEvent {
}
