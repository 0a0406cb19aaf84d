/*
 * Reads SNMP scalar values from a STARLINE track busway PDU and returns them as string maps keyed
 * by readable names. A static table pairs each requested variable binding with its result key, and
 * both collection methods send their binding arrays to SnmpUtils.collectScalarData along with that
 * table. Each instance takes its SNMP session from the plugin's shared session manager at
 * construction. Discovery only checks that the PDU name answers, while collectSystemLevelInfo
 * fetches standard system fields, name, firmware, power and per-phase current in one request.
 */
package com.cydavik.polaris.plugins.pdu.universalElectric;

import com.cydavik.polaris.plugins.pdu.api.data.Credentials;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpApiConstants;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpProtocolException;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpUtils;

import java.util.HashMap;
import java.util.Map;

import org.snmp4j.Snmp;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

class UEDataCollector {
	static final String KEY_UE_PDU_MODEL = "pduModel";
	static final String KEY_UE_PDU_FIRMWARE_VERSION = "firmwareVersion";
	static final String KEY_UE_PDU_NAME = "pduName";
	static final String KEY_UE_PDU_ACTIVE_POWER = "pduActivePower";
	static final String KEY_UE_PDU_APPARENT_POWER = "pduApparentPower";
	static final String KEY_UE_PDU_L1_CURRENT = "pduL1Current";
	static final String KEY_UE_PDU_L2_CURRENT = "pduL2Current";
	static final String KEY_UE_PDU_L3_CURRENT = "pduL3Current";
	/**
	 * Reported as the sysobjectID by getDiscoveryInfo in place of a value read from the device.
	 */
	static final String STARLINE_SYSOBJID = "1.3.6.1.4.1.35774.1";
	static final String UE_DEFAULT_MODEL = "STARLINE Track Busway";
	
	private static final OID UE_PDU_FIRMWARE_VERSION_OID = new OID(new int[]{1, 3, 6, 1, 4, 1, 35774, 1, 4, 8});
	static final OID UE_PDU_NAME_OID = new OID(new int[]{1, 3, 6, 1, 4, 1, 35774, 1, 4, 6, 0});
	private static final OID UE_PDU_ACTIVE_POWER_OID = new OID(new int[]{1, 3, 6, 1, 4, 1, 35774, 1, 3, 2});
	private static final OID UE_PDU_APPARENT_POWER_OID = new OID(new int[]{1, 3, 6, 1, 4, 1, 35774, 1, 3, 3});
	private static final OID UE_PDU_L1_CURRENT_OID = new OID(new int[]{1, 3, 6, 1, 4, 1, 35774, 1, 1, 1});
	private static final OID UE_PDU_L2_CURRENT_OID = new OID(new int[]{1, 3, 6, 1, 4, 1, 35774, 1, 1, 2});
	private static final OID UE_PDU_L3_CURRENT_OID = new OID(new int[]{1, 3, 6, 1, 4, 1, 35774, 1, 1, 3});

	/**
	 * Each binding wraps a copy of its OID, so it holds its own OID instance; these same objects
	 * serve both as request templates and as keys of the name table.
	 */
	private static final VariableBinding VB_UE_PDU_NAME = new VariableBinding(new OID(UE_PDU_NAME_OID));
	private static final VariableBinding VB_UE_PDU_FIRMWARE_VERSION = new VariableBinding(new OID(UE_PDU_FIRMWARE_VERSION_OID));
	private static final VariableBinding VB_UE_PDU_ACTIVE_POWER = new VariableBinding(new OID(UE_PDU_ACTIVE_POWER_OID));
	private static final VariableBinding VB_UE_PDU_APPARENT_POWER = new VariableBinding(new OID(UE_PDU_APPARENT_POWER_OID));
	private static final VariableBinding VB_UE_PDU_L1_CURRENT = new VariableBinding(new OID(UE_PDU_L1_CURRENT_OID));
	private static final VariableBinding VB_UE_PDU_L2_CURRENT = new VariableBinding(new OID(UE_PDU_L2_CURRENT_OID));
	private static final VariableBinding VB_UE_PDU_L3_CURRENT = new VariableBinding(new OID(UE_PDU_L3_CURRENT_OID));

	/**
	 * Must stay declared above the static block, because static initializers run in text order and
	 * loadOidToNameMapping would otherwise see a null map.
	 */
	private static Map<VariableBinding, String> s_varbindToNameMapping = new HashMap<>();
	static{
		loadOidToNameMapping();
	}

	private Snmp m_snmpSession = null;
	private SnmpUtils m_snmpUtils = null;
	
	/**
	 * Every binding used in the request arrays below has an entry here: the five standard system
	 * bindings map to their usual MIB names and the seven PDU bindings map to the KEY_ constants.
	 */
	private static void loadOidToNameMapping(){
		s_varbindToNameMapping.put(SnmpApiConstants.VB_SYSOBJECTID, "sysobjectID");
		s_varbindToNameMapping.put(SnmpApiConstants.VB_SYSNAME, "sysName");
		s_varbindToNameMapping.put(SnmpApiConstants.VB_SYSDESC, "sysDescr");
		s_varbindToNameMapping.put(SnmpApiConstants.VB_SYSCONTACT, "sysContact");
		s_varbindToNameMapping.put(SnmpApiConstants.VB_SYSLOCATION, "sysLocation");
		s_varbindToNameMapping.put(VB_UE_PDU_NAME, KEY_UE_PDU_NAME);
		s_varbindToNameMapping.put(VB_UE_PDU_FIRMWARE_VERSION, KEY_UE_PDU_FIRMWARE_VERSION);
		s_varbindToNameMapping.put(VB_UE_PDU_ACTIVE_POWER, KEY_UE_PDU_ACTIVE_POWER);
		s_varbindToNameMapping.put(VB_UE_PDU_APPARENT_POWER, KEY_UE_PDU_APPARENT_POWER);
		s_varbindToNameMapping.put(VB_UE_PDU_L1_CURRENT, KEY_UE_PDU_L1_CURRENT);
		s_varbindToNameMapping.put(VB_UE_PDU_L2_CURRENT, KEY_UE_PDU_L2_CURRENT);
		s_varbindToNameMapping.put(VB_UE_PDU_L3_CURRENT, KEY_UE_PDU_L3_CURRENT);
	}

	/**
	 * Both fields are set here before any collection call, since every query goes through
	 * m_snmpUtils built on this session.
	 */
	public UEDataCollector() {
		m_snmpSession = Activator.getInstance().getSnmpSessionManager().getSnmpSession();
		m_snmpUtils = new SnmpUtils(m_snmpSession);
	}

	/**
	 * Queries only the PDU name as a reachability probe and, on a non-empty answer, returns just
	 * {sysobjectID=STARLINE_SYSOBJID}.
	 */
	Map<String, String> getDiscoveryInfo(final String ipAddress, Credentials credentials) {
		VariableBinding[] varbinds = {VB_UE_PDU_NAME};
		Map<String, String> values = null;
		Map<String, String> sysobjValues = new HashMap<>();
		sysobjValues.put("sysobjectID", STARLINE_SYSOBJID);
		try {
			values = this.m_snmpUtils.collectScalarData(ipAddress, credentials, varbinds,
					s_varbindToNameMapping, -96);
			// a device answering the PDU name query is reported with the STARLINE sysObjectID
			if (values != null && !values.isEmpty()) {
				values = sysobjValues;
			}
		} catch (SnmpProtocolException e) {
		}

		// Null when the request threw or collectScalarData returned null; an empty result map is
		// passed back as is.
		return values;
	}

	/**
	 * Ignores its arguments and makes no SNMP call.
	 */
	String getModel(final String ipAddress, Credentials credentials) {
		return UE_DEFAULT_MODEL;
	}

	/**
	 * Collect system information, power and current readings of the UE PDU.
	 * Returns an empty map if the SNMP request fails.
	 */
	Map<String, String> collectSystemLevelInfo(final String ipAddress, Credentials credentials) {
		VariableBinding[] varbinds = {SnmpApiConstants.VB_SYSDESC, SnmpApiConstants.VB_SYSCONTACT, SnmpApiConstants.VB_SYSLOCATION,
				VB_UE_PDU_NAME, VB_UE_PDU_FIRMWARE_VERSION,
				VB_UE_PDU_ACTIVE_POWER, VB_UE_PDU_APPARENT_POWER,
				VB_UE_PDU_L1_CURRENT, VB_UE_PDU_L2_CURRENT, VB_UE_PDU_L3_CURRENT};
		Map<String, String> values = null;
		try {
			values = this.m_snmpUtils.collectScalarData(ipAddress, credentials, varbinds,
					s_varbindToNameMapping, -95);
		} catch (SnmpProtocolException e) {
			// A failed request yields an empty map here, whereas getDiscoveryInfo yields null in
			// the same case.
			values = new HashMap<String, String>();
		}
		
		return values;
	}
}
