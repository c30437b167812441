/*
 * Joins MediaCore and ResultProducer under one result type R.
 */
package app.model2

import app.core.ResultProducer

interface MediaSource<R> : MediaCore<R>, ResultProducer<R>
