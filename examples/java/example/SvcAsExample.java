package example;

import dreisoft.tresos.datamodel2.api.model.DCtxt;
import dreisoft.tresos.generator.api.generator.CodeGeneratorContext;
import dreisoft.tresos.lib2.api.log.APIOperationStatus;

import eb.tresos.svclib.api.legacy.SvcAsLegacyBackend;
import eb.tresos.svclib.api.pushservice.SvcRequestOperation;

import java.io.File;
import java.util.List;

/**
 * One SvcAs run, doing the host's part (EB tresos Studio's, here its stand-in in stubs/): loads a project,
 * lets the module Rte request the service ComSignal:1 with a request file, runs the provider, prints the
 * messages and writes the resulting project.
 */
public class SvcAsExample {

    /**
     * @param args
     *            the project file, the request file and the output file
     */
    public static void main(String[] args) throws Exception {
        if (args.length != 3) {
            System.err.println("usage: SvcAsExample <project file> <request file> <output file>");
            System.exit(2);
        }
        CodeGeneratorContext project = new CodeGeneratorContext(DCtxt.load(new File(args[0])));
        SvcRequestOperation requester = new SvcRequestOperation();
        requester.setContributor("example.rte");
        requester.setParameter("module", "Rte");
        requester.setParameter("req://ComSignal:1", args[1]);
        for (APIOperationStatus message : SvcAsLegacyBackend.doRun(project, List.of(new ComSignalProvider()), List.of(requester))) {
            print(message, "");
        }
        project.getDCtxt().save(new File(args[2]));
        System.out.println("Written " + args[2]);
    }

    /**
     * Prints the status and its child statuses.
     */
    private static void print(APIOperationStatus status, String indent) {
        String severity = status.getSeverity() == 4 ? "ERROR" : status.getSeverity() == 2 ? "WARNING" : "INFO";
        System.out.println(indent + severity + " " + status.getCode() + ": " + status.getMessage());
        for (APIOperationStatus child : status.getChildren()) {
            print(child, indent + "  ");
        }
    }
}
