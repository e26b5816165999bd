/*
 * Declares an empty class with nothing in its body or constructor.
 */
package co.valmera.app.data.model.safetynet

class SafetynetData
