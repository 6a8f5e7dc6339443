/*
 * Tests the set helpers of a request operation against the General container of module Prov in the
 * test project. Each write either changes the value and returns true, or is refused: it returns
 * false, keeps the old value and records a coded child status. addServiceOperationStatus later
 * adds one message per protected parameter of the named module. Each test first clears the static
 * pathLst and loads a fresh project, so no writes or records carry over between tests.
 */
package eb.tresos.svclib.api.pushservice;

import static eb.tresos.svclib.api.pushservice.TestProject.codes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;

import eb.tresos.svclib.internal.generated.operationstatus.SvcLibOperationStatus;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;

/** Protected writes: the set... helpers and canChange. */
public class ProtectedWritesTest {

    enum Mode {
        FAST, SLOW
    }

    /**
     * An anonymous subclass that overrides nothing, so every call runs the base class's own
     * behaviour.
     */
    private final AbstractSvcRequestOperation operation = new AbstractSvcRequestOperation() {
    };
    private DCtxt general;
    /**
     * JUnit 4 creates a new instance for each test method, so each test collects into its own
     * empty status.
     */
    private APIOperationStatus status = TestProject.status();

    @Before
    public void setUp() throws Exception {
        // pathLst is static and shared by all instances, so it is cleared here to start each test
        // empty.
        AbstractSvcRequestOperation.pathLst.clear();
        // event() reads project.xml again, so values written by one test are gone in the next.
        general = operation.getModuleConfiguration(TestProject.event(), "Prov").get("General");
    }

    @Test
    public void setHelpersWriteEachTypeAndMarkItCalculated() {
        assertTrue(operation.setBoolean(general, "Flag", true, status));
        assertTrue(operation.setInteger(general, "Count", 5, status));
        assertTrue(operation.setFloat(general, "Ratio", 1.5, status));
        assertTrue(operation.setString(general, "Label", "text", status));
        assertTrue(operation.setEnum(general, "Mode", "SLOW", Mode.class, status));
        assertEquals(List.of("true", "5", "1.5", "text", "SLOW"), List.of("Flag", "Count", "Ratio", "Label", "Mode").stream()
                .map(general.var::getValue).collect(Collectors.toList()));
        // 0x08 is the CALC word: ImporterInfo.parse maps the word at index 2 to 2 << 2 = 8.
        assertEquals(0x08, general.get("Count").any.getImporterInfo());
        assertTrue(AbstractSvcRequestOperation.canChange(general, "Count", status));
        // Successful writes add no child statuses.
        assertTrue(status.getChildren().isEmpty());
    }

    @Test
    public void editedPreconfiguredImportedAndForeignCalculatedValuesAreKeptAndReported() {
        // Each of these starts at "1" and is protected, so the write of 2 is refused and "1"
        // stays.
        for (String path : List.of("Edited", "Pre", "Imported", "OtherCalc")) {
            assertFalse(path, operation.setInteger(general, path, 2, status));
            assertEquals("1", general.var.getValue(path));
        }
        for (String path : List.of("SvcCalc", "Calc", "Count")) {
            assertTrue(path, operation.setInteger(general, path, 2, status));
            assertEquals("2", general.var.getValue(path));
        }
        // Com has no refused writes, so nothing is reported for it.
        operation.addServiceOperationStatus(status, "Com");
        assertTrue(status.getChildren().isEmpty());
        operation.addServiceOperationStatus(status, "Prov");
        // Sorted so the check does not depend on the order of the reports.
        List<String> messages = status.getChildren().stream().map(APIOperationStatus::getMessage).sorted().collect(Collectors.toList());
        assertEquals(List.of("Parameter /AUTOSAR/Prov/General/Edited is manually edited and is left unchanged.",
                "Parameter /AUTOSAR/Prov/General/Imported is imported and is left unchanged.",
                "Parameter /AUTOSAR/Prov/General/OtherCalc is calculated and is left unchanged.",
                "Parameter /AUTOSAR/Prov/General/Pre is preconfigured and is left unchanged."), messages);
        // A second call for Prov on a new status adds nothing, so each refusal is reported once.
        APIOperationStatus again = TestProject.status();
        operation.addServiceOperationStatus(again, "Prov");
        assertTrue(again.getChildren().isEmpty());
    }

    @Test
    public void wrongTypeWrongValueAndDisabledParametersAreReported() {
        assertFalse(operation.setBoolean(general, "Count", true, status));
        assertFalse(operation.setString(general, "Count", "x", status));
        // NONE is not a Mode constant, which gives the wrong-value code.
        assertFalse(operation.setEnum(general, "Mode", "NONE", Mode.class, status));
        // Opt is disabled, yet the write returns true, records IS_DISABLED and leaves Opt
        // existing.
        assertTrue(operation.setInteger(general, "Opt", 3, status));
        assertEquals(List.of(SvcLibOperationStatus.CODE_PARAMETER_WRONG_TYPE, SvcLibOperationStatus.CODE_PARAMETER_WRONG_TYPE,
                SvcLibOperationStatus.CODE_PARAMETER_WRONG_VALUE, SvcLibOperationStatus.CODE_PARAMETER_IS_DISABLED), codes(status.getChildren()));
        assertEquals("1", general.var.getValue("Count"));
        assertTrue(general.isExisting("Opt"));
        operation.addRequestDisabledStatus(status, "Prov");
        // Index 4, because the four statuses checked above come first.
        assertEquals(SvcLibOperationStatus.CODE_REQUEST_DISABLED, status.getChildren().get(4).getCode());
    }

    @Test
    public void choicesTakeOnlyAvailableSelections() {
        assertTrue(operation.setString(general, "Variant", "VariantB", status));
        // VariantC is not an available selection, so the selection stays VariantB.
        assertFalse(operation.setString(general, "Variant", "VariantC", status));
        assertEquals("VariantB", general.chc.getSelection("Variant"));
    }

    @Test
    public void referencesAreSetAndListsOfReferencesGetEachValueOnce() {
        assertTrue(operation.setString(general, "Target", "/AUTOSAR/Req", status));
        assertEquals("/AUTOSAR/Req", general.ref.getValue("Target"));
        assertTrue(operation.setString(general, "Targets", "/AUTOSAR/Req", status));
        // Adding the same reference twice keeps one entry, and the entries stay in the order they
        // were added.
        assertTrue(operation.setString(general, "Targets", "/AUTOSAR/Req", status));
        assertTrue(operation.setString(general, "Targets", "/AUTOSAR/Prov", status));
        assertEquals(List.of("/AUTOSAR/Req", "/AUTOSAR/Prov"),
                general.getChildren("Targets").stream().map(ref -> ref.ref.getValue()).collect(Collectors.toList()));
    }
}
