/*
 * Declares an empty class with no fields or methods.
 */
package org.pellefen.rainhub.services;

public class SubmitStreamingService {
}
