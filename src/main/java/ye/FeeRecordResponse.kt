/*
 * Declares FeeRecordResponse, an empty class with no members.
 */
package ye

class FeeRecordResponse
