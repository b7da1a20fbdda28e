package com.elmerio.home.iot.main.index

/**
 * EventBus payload that makes the home tab reload (kept apart from the scene tab's event).
 */
class MessageEvent(val message: String)
