/*
 * Polls a power distribution unit over SNMP and fills a PduDescriptor with unit details, inlet
 * power readings and per-line current readings. doPoll resolves the address and model, takes
 * SNMPv3 credentials or falls back to SNMP ones, and then gets a descriptor through
 * getDynamicPduDescriptor. That method starts from the static descriptor, found in the factory
 * cache, in the model's XML resource or in the default XML resource. For a default model it also
 * builds one inlet with a pole for each line that reported current. doPoll then passes
 * UEDataCollector's map of system values to populatePduDescriptor, which sets unit fields and adds
 * readings to the meters built earlier. For a default model the device is therefore queried twice
 * per poll: once to shape the inlets and once for the readings.
 */
package com.cydavik.polaris.plugins.pdu.universalElectric;

import com.cydavik.ccnoc.common.java.ThreadLogger;
import com.cydavik.polaris.data.pdudescriptor.ActivePowerMeter;
import com.cydavik.polaris.data.pdudescriptor.ApparentPowerMeter;
import com.cydavik.polaris.data.pdudescriptor.CurrentMeter;
import com.cydavik.polaris.data.pdudescriptor.Inlet;
import com.cydavik.polaris.data.pdudescriptor.InletMeters;
import com.cydavik.polaris.data.pdudescriptor.InletPole;
import com.cydavik.polaris.data.pdudescriptor.InletPoleMeters;
import com.cydavik.polaris.data.pdudescriptor.InletPoles;
import com.cydavik.polaris.data.pdudescriptor.Inlets;
import com.cydavik.polaris.data.pdudescriptor.PduDescriptor;
import com.cydavik.polaris.data.pdudescriptor.Property;
import com.cydavik.polaris.data.pdudescriptor.ReadingValue;
import com.cydavik.polaris.data.pdudescriptor.types.InletType;
import com.cydavik.polaris.data.pdudescriptor.types.LineIdentifiers;
import com.cydavik.polaris.data.pdudescriptor.types.OperationalStatusTypes;
import com.cydavik.polaris.data.pdudescriptor.utils.PduDescriptorHelper;
import com.cydavik.polaris.plugins.pdu.api.AbstractAccountFactory;
import com.cydavik.polaris.plugins.pdu.api.AbstractIdentityFactory;
import com.cydavik.polaris.plugins.pdu.api.AbstractPduDescriptorFactory;
import com.cydavik.polaris.plugins.pdu.api.AccountFactory;
import com.cydavik.polaris.plugins.pdu.api.IdentityFactory;
import com.cydavik.polaris.plugins.pdu.api.PduDescriptorFactory;
import com.cydavik.polaris.plugins.pdu.api.PluginApiPersistenceException;
import com.cydavik.polaris.plugins.pdu.api.data.Constants;
import com.cydavik.polaris.plugins.pdu.api.data.Credentials;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;
import com.cydavik.polaris.plugins.pdu.api.data.PollResults;
import com.cydavik.polaris.plugins.pdu.core.AbstractPduPoller;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class Poller extends AbstractPduPoller {
	/**
	 * Prefix pushed onto ThreadLogger by each public entry point, so this plugin's log lines carry
	 * the category until the matching popPrefix.
	 */
	private static final String LOG4J_CATEGORY  = "Polaris.UniversalElectric.Plugin";
	/**
	 * Base name of the fallback resource, loaded from pduDescriptors when no XML file matches the
	 * requested model.
	 */
	public static final String PDU_DEFAULT_MODEL_NAME = "UniversalElectric-Default";

	/**
	 * Line numbers handed to PduDescriptorHelper.createInletPole when a pole is built for a line
	 * that reported current.
	 */
	public static final int LINE1 = 1;
	public static final int LINE2 = 2;
	public static final int LINE3 = 3;

	@Override
	public PollResults doPoll(Identity identity) {
		// Pushed before the try so the popPrefix in finally balances it on every return path,
		// including the early failures.
		ThreadLogger.pushPrefix(LOG4J_CATEGORY);
		try {
			PollResults pollResults = new PollResults();
			// Starts as Unknown; every exit below overwrites it with Failed, Failed_NoCredentials
			// or Success.
			pollResults.setPollStatus(Constants.PollStatusEnum.Unknown);

			IdentityFactory idf = AbstractIdentityFactory.getInstance();
			String ipAddress = idf.getIpAddress(identity);
			ThreadLogger log = ThreadLogger.getLogger(this.getClass());
			if (log.isInfoEnabled())
				log.info("doPoll: " + Poller.class.getName() + ".doPoll() for target " + identity.toString()
						+ " : " + ipAddress);

			// retrieve model name
			String modelName = idf.getModelName(identity);
			// Without a model name no descriptor can be looked up, so the poll fails before any
			// credential or SNMP work.
			if (modelName == null) {
				log.error("Failed to perform poll of system " + identity.toString() + " reason: Unable to retrieve model name");
				pollResults.setPollStatus(Constants.PollStatusEnum.Failed);
				return pollResults;
			}

			// retrieve credentials
			Credentials credentials = null;
			AccountFactory accountFactory = AbstractAccountFactory.getInstance();

			// SNMPv3 credentials are preferred, and SNMP ones are requested only when the first
			// lookup returns null. If a lookup throws, credentials stay null and the poll fails
			// just below with Failed_NoCredentials.
			try {
				credentials = accountFactory.getCredentials(AccountFactory.AccountType.SNMPV3, identity);
				if(credentials == null) {
					credentials = accountFactory.getCredentials(AccountFactory.AccountType.SNMP, identity);
				}
			} catch (PluginApiPersistenceException e) {
				log.error("PluginApiPersistenceException while attempting to retreive PDU " + AccountFactory.AccountType.SNMP + " credentials", e);
			}

			if(credentials == null) {
				log.error("Failed to perform poll of system " + identity.toString() + " reason: Failed to retrieve credentials");
				pollResults.setPollStatus(Constants.PollStatusEnum.Failed_NoCredentials);
				return pollResults;
			}
			else {
				log.info("doPoll: successfully retrieved credentials for system " + identity.toString());
			}

			// For a default model this call already queries the device once to build the inlets;
			// the collection further down is a second query that supplies the readings.
			PduDescriptor pdu = getDynamicPduDescriptor(modelName, identity);
			if(pdu == null) {
				log.error("Failed to perform poll of system " + identity.toString() + " reason: Failed to retrieve system's PduDescriptor");
				pollResults.setPollStatus(Constants.PollStatusEnum.Failed);
				return pollResults;
			}

			UEDataCollector dataCollector = new UEDataCollector();
			Map<String, String> collectedSystemInfo = dataCollector.collectSystemLevelInfo(ipAddress, credentials);
			// A null or empty map means the device gave no data. The poll is still reported as
			// Success, but the unit is marked LOSTCOMM, so the returned descriptor carries the
			// lost-communication state without any readings.
			if(collectedSystemInfo == null || collectedSystemInfo.size() <= 0) {
				log.error("Failed to retrieve system level info from " + ipAddress);
				pollResults.setPollStatus(Constants.PollStatusEnum.Success);
				pdu.getUnit().setIpAddress(ipAddress);
				pdu.getUnit().setOperationalStatus(OperationalStatusTypes.LOSTCOMM);
				pollResults.setPduDescriptor(pdu);
				return pollResults;
			}

			if(log.isInfoEnabled()){
				log.info("doPoll: Have base PDU descriptor, manufacturer: " + pdu.getUnit().getManufacturer()
				+ ", model: " + pdu.getUnit().getModel());
			}

			pdu.getUnit().setIpAddress(ipAddress);
			// Readings go onto the meters already present in the descriptor, so a meter the
			// descriptor lacks receives no value.
			populatePduDescriptor(identity, pdu, collectedSystemInfo, credentials);
			pollResults.setPduDescriptor(pdu);

			pollResults.setPollStatus(Constants.PollStatusEnum.Success);
			log.info("Poll of PDU at " + ipAddress + " completed successfully.");
			return pollResults;
		}
		finally {
			ThreadLogger.popPrefix();
		}
	}

	/**
	 * Returns the static descriptor for a model, or null when neither the model's XML nor the
	 * default XML exists. The lookup tries the factory cache, then pduDescriptors plus the model
	 * name plus .xml on the classpath, and then the default file. A parsed stream is cached under
	 * the requested model name, so a model served by the default file hits the cache on later
	 * calls.
	 */
	public PduDescriptor getStaticPduDescriptor(String modelName) {
		ThreadLogger.pushPrefix(LOG4J_CATEGORY);
		try {
			ThreadLogger log = ThreadLogger.getLogger(this.getClass());

			PduDescriptorFactory pdf = AbstractPduDescriptorFactory.getInstance();
			PduDescriptor pduDescriptor = pdf.getCachedStaticPduDescriptor(modelName);
			if (pduDescriptor == null) {
				//pduDescriptors directory already inside resource
				InputStream pduDescriptorStream = this.getClass().getClassLoader().getResourceAsStream("pduDescriptors/" + modelName + ".xml");

				if ( pduDescriptorStream == null){
					log.info("Plugin does not contain a PDU descriptor XML document for model "
						+ modelName +", checking for default descriptor");
					pduDescriptorStream = this.getClass().getClassLoader().getResourceAsStream("pduDescriptors/" + PDU_DEFAULT_MODEL_NAME + ".xml");
					if(pduDescriptorStream == null)
						log.error("Plugin does not contain a PDU descriptor XML document for model "
								+ PDU_DEFAULT_MODEL_NAME);
					else
						log.warn("Using default PDU descriptor for PDU model " + modelName);
				}

				if (pduDescriptorStream != null) {
					pduDescriptor = AbstractPduDescriptorFactory.getInstance().updateStaticPduDescriptorCacheFromStream(
							modelName, pduDescriptorStream);
				}
			}

			// A descriptor flagged as a default model takes the requested name, so a unit loaded
			// from the default file still reports the model it was asked for.
			if(pduDescriptor != null && pduDescriptor.getUnit().isIsDefaultModel())
				pduDescriptor.getUnit().setModel(modelName);
			return pduDescriptor;
		}
		finally {
			ThreadLogger.popPrefix();
		}
	}

	/**
	 * Returns null when no static descriptor or no credentials exist. A model-specific descriptor
	 * is returned unchanged; only a default-model descriptor gets inlets built from what the
	 * device reports.
	 */
	public PduDescriptor getDynamicPduDescriptor(String modelName, Identity identity) {
		ThreadLogger.pushPrefix(LOG4J_CATEGORY);
		try {
			ThreadLogger log = ThreadLogger.getLogger(this.getClass());
			if (log.isDebugEnabled())
				log.debug("getDynamicPduDescriptor: model name: " + modelName);

			PduDescriptor pduDescriptor = getStaticPduDescriptor(modelName);
			if (pduDescriptor == null) {
				log.error("Failed to unmarshall static PDU descriptor XML file for model: " + modelName);
				return null;
			}

			log.info("doPoll: Have static PDU descriptor, manufacturer: " + pduDescriptor.getUnit().getManufacturer()
					+ ", model: " + pduDescriptor.getUnit().getModel());

			if(log.isDebugEnabled())
				log.debug("getDynamicPduDescriptor: successfully generated base pdu descriptor...");

			// A model-specific XML file already describes the inlets and meters, so no SNMP query
			// is made for it.
			if (!pduDescriptor.getUnit().isIsDefaultModel())
				return pduDescriptor;

			// try to construct meters from system level info collected via SNMP
			AccountFactory accountFactory = AbstractAccountFactory.getInstance();
			Credentials credentials = null;

			try {
				credentials = accountFactory.getCredentials(AccountFactory.AccountType.SNMPV3, identity);
				if(credentials == null) {
					credentials = accountFactory.getCredentials(AccountFactory.AccountType.SNMP, identity);
				}
			} catch (PluginApiPersistenceException e) {
				log.error("PluginApiPersistenceException while attempting to retreive PDU " + AccountFactory.AccountType.SNMP + " credentials", e);
			}

			if(credentials == null) {
				log.error("Failed to retrieve credentials.");
				return null;
			}
			else if (log.isInfoEnabled()) {
				log.info("getDynamicPduDescriptor: successfully retrieved credentials for system " + identity.toString());
			}

			IdentityFactory idf = AbstractIdentityFactory.getInstance();
			String ipAddress = idf.getIpAddress(identity);

			// collect system level information
			UEDataCollector dataCollector = new UEDataCollector();
			Map<String, String> collectedSystemInfo = dataCollector.collectSystemLevelInfo(ipAddress, credentials);
			// On an empty reply the default descriptor is returned without added inlets rather
			// than null, so doPoll can continue.
			if(collectedSystemInfo == null || collectedSystemInfo.size() <= 0) {
				log.error("getDynamicPduDescriptor: Failed to retrieve system level information via SNMP.");
				return pduDescriptor;
			}

			if(log.isInfoEnabled()){
				log.info("getDynamicPduDescriptor: Have static PDU descriptor, manufacturer: " + pduDescriptor.getUnit().getManufacturer()
					+ ", model: " + pduDescriptor.getUnit().getModel());

				if(log.isDebugEnabled())
					log.debug("getDynamicPduDescriptor: successfully generated base pdu descriptor...");
			}

			// fill inlet info into Pdu Descriptor...
			if(log.isDebugEnabled())
				log.debug("getDynamicPduDescriptor: adding inlets to dynamic PDU descriptor...");
			addInletsToDynamicPduDescriptor(pduDescriptor, collectedSystemInfo);
			// Phase is set only when the descriptor leaves it null, and the factory derives it
			// from the inlets added just above.
			if(pduDescriptor.getUnit().getPhase() == null){
				pduDescriptor.getUnit().setPhase(AbstractPduDescriptorFactory.getInstance().determinePhaseTypeFromInletInfo(pduDescriptor));
			}
			return pduDescriptor;
		}
		finally {
			ThreadLogger.popPrefix();
		}
	}

	private void addInletsToDynamicPduDescriptor(PduDescriptor pduDescriptor, Map<String, String> collectedSystemInfo) {

		Inlets inlets = new Inlets();
		Inlet inlet = new Inlet();
		inlet.setOrdinal(1);
		inlet.setLabel("I1");
		inlet.setType(InletType.UNKNOWN);

		InletPoles poles = new InletPoles();
		InletMeters iMeters = new InletMeters();

		// create inlet meters info
		ApparentPowerMeter aMeter = new ApparentPowerMeter();
		// Every meter created in this method, on the inlet and on each pole, uses two decimal
		// places.
		aMeter.setDecimalDigits(2);
		iMeters.setApparentPowerMeter(aMeter);

		ActivePowerMeter actMeter = new ActivePowerMeter();
		actMeter.setDecimalDigits(2);
		iMeters.setActivePowerMeter(actMeter);

		inlet.setMeters(iMeters);

		// add a pole for each line that has a current value
		if (collectedSystemInfo.get(UEDataCollector.KEY_UE_PDU_L1_CURRENT) != null) {
			InletPole pole = PduDescriptorHelper.createInletPole(LINE1);

			InletPoleMeters meters = new InletPoleMeters();
			CurrentMeter cMeter = new CurrentMeter();
			cMeter.setDecimalDigits(2);

			meters.setCurrentMeter(cMeter);

			pole.setMeters(meters);
			poles.addPole(pole);
		}
		if (collectedSystemInfo.get(UEDataCollector.KEY_UE_PDU_L2_CURRENT) != null) {
			InletPole pole = PduDescriptorHelper.createInletPole(LINE2);

			InletPoleMeters meters = new InletPoleMeters();
			CurrentMeter cMeter = new CurrentMeter();
			cMeter.setDecimalDigits(2);

			meters.setCurrentMeter(cMeter);

			pole.setMeters(meters);
			poles.addPole(pole);
		}
		if (collectedSystemInfo.get(UEDataCollector.KEY_UE_PDU_L3_CURRENT) != null) {
			InletPole pole = PduDescriptorHelper.createInletPole(LINE3);

			InletPoleMeters meters = new InletPoleMeters();
			CurrentMeter cMeter = new CurrentMeter();
			cMeter.setDecimalDigits(2);

			meters.setCurrentMeter(cMeter);

			pole.setMeters(meters);
			poles.addPole(pole);
		}
		inlet.setPoles(poles);
		inlets.addInlet(inlet);

		pduDescriptor.setInlets(inlets);
	}

	/**
	 * Stamps the poll time, marks the unit OK and copies the device name, contact, location,
	 * description and firmware from the map; a missing key leaves that unit field null. The unit's
	 * property list is replaced by one SNMP.ModelName entry holding
	 * UEDataCollector.UE_DEFAULT_MODEL.
	 */
	private void populatePduDescriptor(Identity identity, PduDescriptor pduDescriptor,
			Map<String,String> collectedSystemInfo, Credentials credentials) {

		ThreadLogger log = ThreadLogger.getLogger(this.getClass());

		if(log.isDebugEnabled())
			log.debug("populatePduDescriptor: collected system info map: " + collectedSystemInfo);

		pduDescriptor.setPollTime(new Date());

		pduDescriptor.getUnit().setOperationalStatus(OperationalStatusTypes.OK);

		List<Property> properties = new ArrayList<Property>(1);
		Property model = new Property();
		model.setName("SNMP.ModelName");
		model.setValue(UEDataCollector.UE_DEFAULT_MODEL);
		properties.add(model);

		pduDescriptor.getUnit().setProperty(properties);
		pduDescriptor.getUnit().setName(collectedSystemInfo.get(UEDataCollector.KEY_UE_PDU_NAME));
		pduDescriptor.getUnit().setContact(collectedSystemInfo.get("sysContact"));
		pduDescriptor.getUnit().setLocation(collectedSystemInfo.get("sysLocation"));
		pduDescriptor.getUnit().setDescription(collectedSystemInfo.get("sysDescr"));
		pduDescriptor.getUnit().setFirmwareRevision(collectedSystemInfo.get(UEDataCollector.KEY_UE_PDU_FIRMWARE_VERSION));
		populateInletInfo(collectedSystemInfo, pduDescriptor);
	}

	/**
	 * Adds one reading to each meter of each inlet. Any null meter container or meter makes the
	 * method return at once, so the inlets and poles after it get no readings.
	 */
	private static void populateInletInfo(Map<String,String> collectedSystemInfo, PduDescriptor pduDescriptor) {
		ThreadLogger log = ThreadLogger.getLogger(Poller.class);
		if(log.isDebugEnabled())
			log.debug("populateInletInfo: populating inlet info...");

		for(Inlet inlet : pduDescriptor.getInlets().getInlet()){
			InletMeters meters = inlet.getMeters();
			if(meters == null) return;

			ApparentPowerMeter aPMeter = meters.getApparentPowerMeter();
			ActivePowerMeter actPMeter = meters.getActivePowerMeter();

			if( aPMeter == null || actPMeter == null )
				return;

			double apparentPower = 0;
			double activePower = 0;

			try {
				// Raw power values are divided by ten, so a raw 2345 becomes 234.5; a missing key
				// leaves the value at 0.
				String valueText = collectedSystemInfo.get(UEDataCollector.KEY_UE_PDU_ACTIVE_POWER);
				if (valueText != null) {
					activePower = Double.parseDouble(valueText)/10;
				}

				valueText = collectedSystemInfo.get(UEDataCollector.KEY_UE_PDU_APPARENT_POWER);
				if (valueText != null) {
					apparentPower = Double.parseDouble(valueText)/10;
				}

				// Readings are added only after both values parse. If either parse throws, neither
				// power meter gets a reading or is marked available, but the poles below are still
				// processed.
				aPMeter.setAvailable(true);
				ReadingValue rValue = new ReadingValue();
				rValue.setValue(apparentPower);
				aPMeter.addReadingValues(rValue);

				actPMeter.setAvailable(true);
				rValue = new ReadingValue();
				rValue.setValue(activePower);
				actPMeter.addReadingValues(rValue);

			}
			catch(NumberFormatException nfe) {
				log.warn("Invalid number in ApparentPower, Active Power, Current setting default value=0.0",nfe);
			}

			// populate current information
			if(inlet.getPoles() == null) return;
			for(InletPole inletPole : inlet.getPoles().getPole()){
				// When the line's key is missing, current stays 0.0 and a zero reading is still
				// stored.
				double current = 0.0;

				if(inletPole.getLine().equals(LineIdentifiers.L1)) {

					String valueText = collectedSystemInfo.get(UEDataCollector.KEY_UE_PDU_L1_CURRENT);
					if ( valueText != null){
						try {
							// The unit letter A is blanked out, and Double.parseDouble ignores
							// surrounding whitespace, so "12A" parses as 12.0. A value that still
							// fails to parse skips this pole without a reading.
							valueText = valueText.replace('A', ' ');
							current = Double.parseDouble(valueText);
						}
						catch(NumberFormatException nfe) {
							log.warn("Invalid number in L1 current, setting default value=0.0",nfe);
							continue;
						}
					}
				}
				else if(inletPole.getLine().equals(LineIdentifiers.L2)) {

					String valueText = collectedSystemInfo.get(UEDataCollector.KEY_UE_PDU_L2_CURRENT);
					if ( valueText != null){
						try {
							valueText = valueText.replace('A', ' ');
							current = Double.parseDouble(valueText);
						}
						catch(NumberFormatException nfe) {
							log.warn("Invalid number in L2 current, setting default value=0.0",nfe);
							continue;
						}
					}
				}
				else if(inletPole.getLine().equals(LineIdentifiers.L3)) {

					String valueText = collectedSystemInfo.get(UEDataCollector.KEY_UE_PDU_L3_CURRENT);
					if ( valueText != null) {
						try {
							valueText = valueText.replace('A', ' ');
							current = Double.parseDouble(valueText);
						}
						catch(NumberFormatException nfe) {
							log.warn("Invalid number in L3 current, setting default value=0.0",nfe);
							continue;
						}
					}
				}
				else if(inletPole.getLine().equals(LineIdentifiers.NEUTRAL) ||
						inletPole.getLine().equals(LineIdentifiers.GND)) {
						// Neutral and ground poles get no current reading.
						continue;
				}
				else {
					// Any other line identifier also skips the pole.
					log.warn("Unexpected PDU line identifier, skipping line: " + inletPole.getLine());
					continue;
				}

				InletPoleMeters inletPoleMeters = inletPole.getMeters();
				if(inletPoleMeters == null) return;

				CurrentMeter currentMeter = inletPoleMeters.getCurrentMeter();
				if(currentMeter == null) return;

				// A negative value marks the meter unavailable. A non-negative one is stored
				// divided by ten, so a parsed 12.0 becomes a reading of 1.2, while the debug line
				// shows the undivided 12.0.
				if(current >= 0){
					if(log.isDebugEnabled())
						log.debug("populateInletInfo: Found Meter.. Setting Current to " + current+" Amps");
					currentMeter.setAvailable(true);
					ReadingValue rValue = new ReadingValue();
					rValue.setValue(current/10);
					currentMeter.addReadingValues(rValue);
				}
				else {
					currentMeter.setAvailable(false);
				}
			}
		}
	}
}
