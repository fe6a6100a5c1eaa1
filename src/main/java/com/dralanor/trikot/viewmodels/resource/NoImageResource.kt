/*
 * Empty image resource; its frozen instance serves as ImageResource.None.
 */
package com.dralanor.trikot.viewmodels.resource

class NoImageResource : ImageResource
