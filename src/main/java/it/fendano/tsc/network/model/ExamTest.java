package it.fendano.tsc.network.model;

import java.io.Serializable;

/**
 * An entry of an exam's "exam_tests" list. The app reads no field of it.
 */
public class ExamTest implements Serializable {
}
