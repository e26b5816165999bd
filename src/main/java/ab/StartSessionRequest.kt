/*
 * Declares an empty class with no properties, methods or constructor parameters.
 */
package ab

class StartSessionRequest
