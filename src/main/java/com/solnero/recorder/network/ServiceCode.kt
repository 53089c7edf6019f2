/*
 * Pairs service error codes with their string resource ids; each code listed here also appears in
 * BaseRemoteRepository's message map, which resolves the same resources.
 */
package com.solnero.recorder.network

import com.solnero.recorder.R

enum class ServiceCode(val code: Int, val messageID: Int) {

    CODE18017(18017, R.string.service_message_18017),
    CODE18018(18018, R.string.service_message_18018),
    CODE18019(18019, R.string.service_message_18019),
    CODE19004(19004, R.string.service_message_19004),
    CODE10060(10060, R.string.service_message_10060),
    CODE10061(10061, R.string.service_message_10061),
    CODE19001(19001, R.string.service_message_19001),
    CODE19009(19009, R.string.service_message_19009)

}
