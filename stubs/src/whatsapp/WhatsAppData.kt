/*
 * Stand-in for the result of the OTP-less (WhatsApp) sign-in: the WhatsApp id the service hands
 * back once the user has signed in there. The service is not served on the registries and does
 * not run here; a test that needs a WhatsApp sign-in makes one of these with the id it wants.
 */
package whatsapp

class WhatsAppData(val whatsappId: String?)
