/*
 * Declares GraphApiResponse, a class with no fields or methods.
 */
package md

class GraphApiResponse
