/*
 * Stand-in for the meeting host's chat info repository (renamed us.zoom.proguard.ChatInfoRepositoryImpl): the core-backed repository.
 */
package us.zoom.proguard

class ChatInfoRepositoryImpl(inst: BaseMessengerInst) : ChatInfoRepository(inst)
