/*
 * Stand-in for the Truecaller SDK's TrueProfile (the verified profile a Truecaller sign-in hands
 * back). The SDK is not served on the registries and its sign-in is not run here; sign-up only
 * passes the profile on (serialised into the request), so this holds the fields that carries.
 */
package com.truecaller.android.sdk

import java.io.Serializable

class TrueProfile(
    var firstName: String? = null,
    var lastName: String? = null,
    var phoneNumber: String? = null,
    var countryCode: String? = null
) : Serializable
