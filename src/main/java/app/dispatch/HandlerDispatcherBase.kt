package app.dispatch

import coroutine.DispatchCapability
import coroutine.MainDispatcher

/**
 * Combines MainDispatcher with DispatchCapability so one subclass provides both.
 */
abstract class HandlerDispatcherBase : MainDispatcher(), DispatchCapability
