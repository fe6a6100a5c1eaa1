/*
 * Exercises the stream operators with subjects that emit synchronously, so each assertion follows
 * directly from the set or call just before it. Recorder subscribes when it is constructed and
 * keeps values, errors and completion under its own CancellableManager, so cancelling that manager
 * ends that one subscriber only. The tests cover a retryable publisher that shares one run between
 * subscribers and replaces the run on retry, a behavior subject that skips null, combining
 * operators, retryWhen driven by an exponential backoff policy, and an executable publisher that
 * runs once and replays its outcome.
 */
package com.dralanor.trikot.streams.reactive

import com.dralanor.trikot.streams.cancellable.CancellableManager
import com.dralanor.trikot.streams.cancellable.CancellableManagerProvider
import com.dralanor.trikot.streams.reactive.backoff.Backoff
import com.dralanor.trikot.streams.reactive.backoff.ExponentialBackoffPolicy
import com.dralanor.trikot.streams.reactive.executable.BaseExecutablePublisher
import com.dralanor.trikot.streams.reactive.processors.combine
import com.dralanor.trikot.streams.reactive.processors.safeCombine
import com.evtara.media.um.utils.UmRetryablePublisher
import kotlin.time.Duration.Companion.seconds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.reactivestreams.Publisher

class StreamsTest {

    private class Recorder<T>(publisher: Publisher<T>, val cancellableManager: CancellableManager = CancellableManager()) {
        val values = mutableListOf<T>()
        val errors = mutableListOf<Throwable>()
        var completed = false

        init {
            publisher.subscribe(cancellableManager, { values.add(it) }, { errors.add(it) }, { completed = true })
        }
    }

    /**
     * A subject that counts its subscribers, to see when an operator drops it.
     */
    private class CountedSubject(value: String) : BehaviorSubjectImpl<String>(value) {
        var subscribers = 0

        /**
         * The count rises here and falls in onNoSubscription, so 0 means the subject has lost its
         * last subscriber.
         */
        override fun onFirstSubscription() {
            subscribers++
        }

        override fun onNoSubscription() {
            subscribers--
        }
    }

    @Test
    fun retryableSharesOneRunReplaysItAndRetryDropsThePreviousPublisher() {
        val made = mutableListOf<CountedSubject>()
        // Each subject is named after how many subjects were made before it, so run n emits "run
        // n".
        val retryable = UmRetryablePublisher { CountedSubject("run ${made.size + 1}").also { made.add(it) } }

        val first = Recorder(retryable)
        val second = Recorder(retryable)
        // Both subscribers joined before any retry, yet the factory ran only once.
        assertEquals("one run shared by both subscribers", 1, made.size)
        assertEquals(listOf("run 1"), second.values)

        retryable.retry()
        assertEquals(2, made.size)
        // After retry the first subject has no subscriber left, so the "late" value set on it
        // reaches nobody.
        assertEquals("switchMap dropped the previous publisher", 0, made[0].subscribers)
        made[0].value = "late"
        assertEquals(listOf("run 1", "run 2"), first.values)
        assertEquals(listOf("run 1", "run 2"), second.values)

        // Cancelling one subscriber leaves the shared run alive for the other, which still
        // receives "after cancel".
        first.cancellableManager.cancel()
        made[1].value = "after cancel"
        assertEquals(listOf("run 1", "run 2"), first.values)
        assertEquals(listOf("run 1", "run 2", "after cancel"), second.values)
        second.cancellableManager.cancel()
        assertEquals("last cancel reaches the source", 0, made[1].subscribers)
    }

    @Test
    fun behaviorSubjectEmitsOnlyNonNullValuesAndGivesTheLatestToNewSubscribers() {
        val subject = Publishers.behaviorSubject<String>()
        val all = Recorder(subject)
        // distinctUntilChanged sees "a" twice in a row because the null in between is never
        // emitted.
        val distinct = Recorder(subject.distinctUntilChanged())
        subject.value = "a"
        subject.value = null
        subject.value = "a"
        assertEquals(listOf("a", "a"), all.values)
        assertEquals(listOf("a"), distinct.values)
        // A subscriber that joins now receives only the current value.
        assertEquals(listOf("a"), Recorder(subject).values)
    }

    @Test
    fun safeCombineWaitsForEverySourceThenFollowsEach() {
        val a = Publishers.behaviorSubject<Int>()
        val b = Publishers.behaviorSubject<String>()
        val c = Publishers.behaviorSubject<Boolean>()
        // safeCombine emits only after every source has a value, whereas the list combine below
        // emits at once and puts null for sources that are still empty.
        val pairs = Recorder(safeCombine(a, b))
        val triples = Recorder(a.safeCombine(b, c))
        val d = Publishers.behaviorSubject<Int>()
        val list = Recorder(listOf(a, d).combine())

        a.value = 1
        assertTrue(pairs.values.isEmpty())
        // The list gets [1, null] because d has no value yet, while pairs is still waiting for b.
        assertEquals(listOf(listOf(1, null)), list.values)
        b.value = "x"
        a.value = 2
        // Once both sources hold values, every change emits: b's arrival gives 1 with "x", and a's
        // change gives 2 with "x".
        assertEquals(listOf(1 to "x", 2 to "x"), pairs.values)
        assertTrue(triples.values.isEmpty())
        c.value = true
        assertEquals(listOf(Triple(2, "x", true)), triples.values)
    }

    @Test
    fun retryWhenResubscribesUntilTheBackoffPolicyRunsOut() {
        // Trace: the first two backoffs are 1s and 2s, the third doubles to 4s and is capped at
        // 3s, and the fourth goes past three retries and gives Max.
        val policy = ExponentialBackoffPolicy(
            baseDuration = 1.seconds,
            maximumRetries = 3,
            maximumBackoff = 3.seconds,
            multiplier = 2.0
        )
        val delays = mutableListOf<Backoff>()
        var attempts = 0
        // The block runs on every subscription, so each resubscription by retryWhen counts as a
        // new attempt.
        val failing = ColdPublisher<String> {
            attempts++
            if (attempts < 3) Publishers.error(IllegalStateException("attempt $attempts")) else just("ok")
        }
        // Each error asks the shared policy for a backoff. Next emits its duration at once, which
        // triggers the retry with no real wait; Max becomes the original error, which ends the
        // stream.
        val retried = failing.retryWhen { errors ->
            errors.switchMap { error ->
                when (val backoff = policy.nextBackoff().also { delays.add(it) }) {
                    is Backoff.Next -> just(backoff.duration)
                    is Backoff.Max -> Publishers.error(error)
                }
            }
        }

        val success = Recorder(retried)
        assertEquals(listOf("ok"), success.values)
        assertTrue(success.completed)
        // Attempts 1 and 2 fail and use two backoffs, and attempt 3 succeeds.
        assertEquals(listOf(Backoff.Next(1.seconds), Backoff.Next(2.seconds)), delays)

        // The policy is not reset here. Attempt -9 fails and takes the third backoff, 3s; attempt
        // -8 fails and gets Max, so its error ends this subscription.
        attempts = -10
        val failure = Recorder(retried)
        assertEquals(listOf(Backoff.Next(3.seconds), Backoff.Max), delays.drop(2))
        assertEquals("attempt -8", failure.errors.single().message)

        // reset starts the sequence again from the base duration.
        policy.reset()
        assertEquals(Backoff.Next(1.seconds), policy.nextBackoff())
    }

    @Test
    fun executedPublisherReplaysItsOutcomeAndCancellingStopsTheRun() {
        var ran = 0
        val executable = object : BaseExecutablePublisher<String>() {
            override fun internalRun(cancellableManager: CancellableManager) {
                ran++
                dispatchSuccess("result")
                complete()
            }
        }
        executable.execute()
        // The second execute does not run internalRun again.
        executable.execute()
        // Subscribing after the run still delivers the result and the completion.
        val late = Recorder(executable)
        assertEquals(1, ran)
        assertEquals(listOf("result"), late.values)
        assertTrue(late.completed)

        var cancelled = false
        val pending = object : BaseExecutablePublisher<String>() {
            override fun internalRun(cancellableManager: CancellableManager) {
                cancellableManager.add { cancelled = true }
            }
        }
        val provider = CancellableManagerProvider()
        // Adding the publisher to this manager ties its run to the manager's cancellation.
        provider.cancelPreviousAndCreate().add(pending)
        pending.execute()
        // Creating the next manager cancels the previous one, and that cancellation reaches the
        // manager given to internalRun.
        provider.cancelPreviousAndCreate()
        assertTrue("cancelling the previous manager cancels the run", cancelled)
    }
}
